/*
 * Event subtype with no extra data beyond its EventType.
 */
package app.event;

public class SaveEvent extends Event {

    public SaveEvent(EventType type) {
        super(type);
    }
}
