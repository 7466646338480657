/*
 * Event subtype that holds only its EventType and adds no data.
 */
package app.event;

public class LoadEvent extends Event {

    public LoadEvent(EventType type) {
        super(type);
    }
}
