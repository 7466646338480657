/*
 * Event subtype that holds only the EventType handed to the base constructor.
 */
package app.event;

public class ChangeEvent extends Event {

    public ChangeEvent(EventType type) {
        super(type);
    }
}
