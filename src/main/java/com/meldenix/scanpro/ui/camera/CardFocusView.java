/*
 * Rectangle outline shown over the card preview where focus was requested. show stores the rect
 * and color, makes the view visible and redraws. hide sets it GONE. onDraw strokes the rect only
 * while the flag is set, since the rect is null before the first show.
 */
package com.meldenix.scanpro.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class CardFocusView extends View {
    private boolean visible = false;
    private int focusColor;
    private Rect focusRect;
    private Paint paint;

    public CardFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // A 1 dp stroke, so only the outline of the rect is drawn.
        paint.setStrokeWidth(SizeUtils.dp2px(1.0f));
        visible = false;
    }

    public void hide() {
        setVisibility(GONE);
        visible = false;
        invalidate();
    }

    /**
     * Keeps the caller's Rect by reference. color is an ARGB int.
     */
    public void show(Rect rect, int color) {
        setVisibility(VISIBLE);
        visible = true;
        focusRect = rect;
        focusColor = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (visible) {
            paint.setColor(focusColor);
            canvas.drawRect(focusRect, paint);
            int centerX = focusRect.centerX();
            int centerY = focusRect.centerY();

        }
    }

}
