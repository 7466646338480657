/*
 * Event subtype carrying nothing beyond the EventType given at construction.
 */
package app.event;

public class ExitEvent extends Event {
    public ExitEvent(EventType type) {
        super(type);
    }
}
