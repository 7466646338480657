/*
 * Event subtype pairing its EventType with an int count set once in the constructor.
 */
package app.event;

public class CountEvent extends Event {
    private int count;

    public CountEvent(EventType type, int count) {
        super(type);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
