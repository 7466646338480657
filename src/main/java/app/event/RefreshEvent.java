/*
 * Event subtype with no payload, keeping only the inherited EventType.
 */
package app.event;

public class RefreshEvent extends Event {
    public RefreshEvent(EventType type) {
        super(type);
    }
}
