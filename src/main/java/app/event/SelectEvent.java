/*
 * Event subtype that carries only its EventType, with no selection data.
 */
package app.event;

public class SelectEvent extends Event {

    public SelectEvent(EventType type) {
        super(type);
    }
}
