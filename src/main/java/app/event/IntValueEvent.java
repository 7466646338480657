/*
 * Event subtype carrying an int value next to its EventType, set only in the constructor.
 */
package app.event;

public class IntValueEvent extends Event {

    private int value;

    public IntValueEvent(EventType type, int value) {
        super(type);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
