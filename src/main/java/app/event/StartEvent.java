/*
 * Event subtype that keeps just the EventType passed to Event.
 */
package app.event;

public class StartEvent extends Event {

    public StartEvent(EventType type) {
        super(type);
    }
}
