/*
 * Event subtype holding just its EventType, adding no fields or behavior.
 */
package app.event;

public class DeleteEvent extends Event {

    public DeleteEvent(EventType type) {
        super(type);
    }
}
