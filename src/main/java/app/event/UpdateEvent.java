/*
 * Event subtype that holds only its EventType and adds no data.
 */
package app.event;

public class UpdateEvent extends Event {

    public UpdateEvent(EventType type) {
        super(type);
    }
}
