/*
 * An EditText that caps input at ten characters and rejects inserted text that contains characters
 * outside an allowed set, restoring the previous text. beforeTextChanged snapshots the text into
 * lastText, onTextChanged checks only the newly inserted span with containsEmoji, and on a match
 * puts lastText back and moves the cursor to where the insertion began. For pastes,
 * onTextContextMenuItem sets the pasted flag and the snapshot first, so the watcher keeps that
 * snapshot.
 */
package com.meldenix.scanpro.ui.component;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ContainsEmojiEditText extends AppCompatEditText {

    private String lastText;
    /**
     * Limit in UTF-16 chars, applied by the length filter, so an emoji stored as a surrogate pair
     * counts as two.
     */
    private final int maxLength = 10;
    /**
     * Set before a paste and cleared by the next beforeTextChanged, which then keeps the pre-paste
     * snapshot.
     */
    private boolean pasted;
    private Context context;

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupListeners();
    }


    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupListeners();
    }

    /**
     * Returns true on the first char that fails isValidChar and false for an empty string; a null
     * source throws from length().
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {
                return true;
            }
        }
        return false;
    }


    private void setupListeners() {
        // Returns the superclass result, so input is truncated to maxLength chars.
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String destText = dest.toString();
                int destLength = destText.getBytes().length;
                return super.filter(source, start, end, dest, dstart, dend);

            }
        };
        setFilters(new InputFilter[]{lengthFilter});

        addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            private final int maxLength = 10;

            @Override
            public void afterTextChanged(Editable s) {
                int textLength = getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // After a paste, lastText already holds the pre-paste text, so it is kept rather
                // than overwritten.
                beforeTextLength = s.length();
                if (pasted) {
                    pasted = false;
                } else {
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejects newly typed text that contains characters outside the allowed ranges.
                if (beforeTextLength < s.length()) {
                    // Restoring the text re-enters this watcher, but the shorter restored text
                    // fails the length check, so it doesn't loop. Example: "ab" plus an emoji
                    // gives length 4, which is restored to "ab"; the nested call sees 2, which is
                    // not more than 4.
                    if (count > 0) {
                        boolean b = ContainsEmojiEditText.containsEmoji(s.subSequence(start, start + count).toString());
                        if (b) {
                            // This restores the text before the edit or paste,
                            // and puts the cursor where the insertion began.
                            setText(lastText);
                            setCursor(start);
                        }
                    }
                }
            }
        });
    }

    /**
     * Tests single UTF-16 chars, so the surrogate halves 0xD800–0xDFFF fail every range; any
     * character above 0xFFFF, including most emoji, is therefore reported, as are most control
     * chars and 0xFFFE–0xFFFF.
     */
    private static boolean isValidChar(char codePoint) {
        return ((codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * Does nothing unless the text is a Spannable, which is the only kind Selection can place a
     * cursor in.
     */
    private void setCursor(int curPos) {
        Editable editable = getText();
        if (editable instanceof Spannable) {
            Selection.setSelection(editable, curPos);
        }
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        // The flag and current text are recorded before super performs the paste, so
        // beforeTextChanged sees them.
        if (id == android.R.id.paste) {
            pasted = true;
            String text = "";
            // Concatenating with a String turns the Editable into an independent String snapshot.
            text = text + getText();
            lastText = text;
        }
        boolean handled = super.onTextContextMenuItem(id);
        pasted = false;
        return handled;
    }

    public void setOnEmojiEditListener(EmojiEditListener listener) {
    }

    public interface EmojiEditListener {
    }
}
