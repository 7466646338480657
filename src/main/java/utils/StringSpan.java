package utils;

import android.text.SpannableStringBuilder;

/**
 * Collects text pieces in order; build() gives the joined text.
 */
public class StringSpan {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public StringSpan append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
