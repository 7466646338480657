/*
 * Event subtype that records nothing but its EventType.
 */
package app.event;

public class PauseEvent extends Event {

    public PauseEvent(EventType type) {
        super(type);
    }
}
