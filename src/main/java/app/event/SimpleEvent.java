package app.event;

/**
 * can not set info a simple event
 */
public class SimpleEvent extends Event {
    /**
     * Only the type is stored; the constructor accepts nothing else.
     */
    public SimpleEvent(EventType type) {
        super(type);
    }

}
