/*
 * Event subtype holding only its EventType and adding no fields.
 */
package app.event;

public class ShowEvent extends Event {

    public ShowEvent(EventType type) {
        super(type);
    }
}
