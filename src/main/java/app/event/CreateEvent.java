/*
 * Event subtype that holds only its EventType, with no data of its own.
 */
package app.event;

public class CreateEvent extends Event {

    public CreateEvent(EventType type) {
        super(type);
    }
}
