/*
 * Event subtype with no payload; only the base EventType is stored.
 */
package app.event;

public class HideEvent extends Event {

    public HideEvent(EventType type) {
        super(type);
    }
}
