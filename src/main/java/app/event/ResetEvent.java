/*
 * Event subtype that stores just its EventType and nothing else.
 */
package app.event;

public class ResetEvent extends Event {
    public ResetEvent(EventType type) {
        super(type);
    }
}
