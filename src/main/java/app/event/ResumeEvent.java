/*
 * Event subtype holding only the EventType given to its constructor.
 */
package app.event;

public class ResumeEvent extends Event {

    public ResumeEvent(EventType type) {
        super(type);
    }
}
