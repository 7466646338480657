/*
 * Draws text thicker than regular weight by switching the paint to fill-and-stroke before every
 * draw.
 */
package com.meldenix.scanpro.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MediumBoldTextView extends AppCompatTextView {
    public MediumBoldTextView(Context context) {
        super(context);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint textPaint = getPaint();
        // A 1-pixel stroke around each glyph, with the fill kept, widens the lines just slightly;
        // it is set again on every draw.
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        super.onDraw(canvas);
    }
}
