/*
 * Event subtype carrying a text string with its EventType, stored as given, including null.
 */
package app.event;

public class MessageEvent extends Event {
    private String text;

    public MessageEvent(EventType type, String text) {
        super(type);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
