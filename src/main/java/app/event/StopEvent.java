/*
 * Event subtype carrying no payload besides its EventType.
 */
package app.event;

public class StopEvent extends Event {

    public StopEvent(EventType type) {
        super(type);
    }
}
