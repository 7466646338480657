/*
 * Event subtype holding only the EventType passed through to Event.
 */
package app.event;

public class OpenEvent extends Event {

    public OpenEvent(EventType type) {
        super(type);
    }
}
