/*
 * Abstract base event that stores a final EventType, which getType returns unchanged.
 */
package app.event;

public abstract class Event {
    private final EventType type;

    public Event(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
