/*
 * Event subtype with no fields of its own beyond the inherited EventType.
 */
package app.event;

public class NoticeEvent extends Event {
    public NoticeEvent(EventType type) {
        super(type);
    }
}
