/*
 * Event subtype carrying a text string with its EventType, stored exactly as passed.
 */
package app.event;

public class TextEvent extends Event {
    private String text;

    public TextEvent(EventType type, String text) {
        super(type);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
