package utils;

import android.text.SpannableStringBuilder;

/**
 * Collects text pieces in order; build() gives the text with each piece on its own line.
 */
public class StringSpan {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private boolean empty = true;

    public StringSpan append(CharSequence text) {
        if (!empty) {
            builder.append('\n');
        }
        empty = false;
        builder.append(text);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
