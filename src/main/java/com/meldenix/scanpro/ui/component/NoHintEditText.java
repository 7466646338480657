/*
 * Edit text that clears its hint while it has focus and restores the hint when focus leaves.
 */
package com.meldenix.scanpro.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class NoHintEditText extends AppCompatEditText {

    private Context context;

    public NoHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindFocusHint();
    }

    private void bindFocusHint() {
        // The hint is read once at construction, so the layout must declare one, or a null hint
        // throws. A later setHint is replaced by this value on the next focus loss, and another
        // setOnFocusChangeListener call removes this behaviour.
        final String hint = this.getHint().toString();
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    NoHintEditText.this.setHint("");
                } else {
                    NoHintEditText.this.setHint(hint);
                }
            }
        });
    }


}
