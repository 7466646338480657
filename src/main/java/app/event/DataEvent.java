package app.event;

/**
 * event which can not carry any info
 */
public class DataEvent extends Event {
    /**
     * Stores nothing but the type; there is no field for data.
     */
    public DataEvent(EventType type) {
        super(type);
    }
}
