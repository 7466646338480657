/*
 * Full-size SurfaceView for the card camera that turns touches into swipes or focus requests.
 * Nothing is handled until setListener is called. On release, a mostly horizontal move of more
 * than 100 px reports its direction through OnSlideListener. Any other release becomes a square
 * focus area around the finger. The square is converted to camera area coordinates, outlined on
 * the CardFocusView and sent to the listener's focusOnArea.
 */
package com.meldenix.scanpro.ui.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.blankj.utilcode.util.LogUtils;

import com.blankj.utilcode.util.ScreenUtils;

public class CardPreviewSurfaceView extends SurfaceView {

    /**
     * Receives every focus request; touches are ignored until it is set.
     */
    private CameraPreview listener;
    private Rect focusRect;
    private CardFocusView focusView;
    private boolean hasListener, hasFocusView;
    private Handler handler;
    private OnSlideListener slideListener;
    private float downX;
    private float downY;

    public CardPreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hasListener = false;
        hasFocusView = false;
        handler = new Handler();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, with no aspect-ratio correction.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before setListener means this view consumes no touches.
        if (!hasListener) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Kept so the release position can be compared with it on ACTION_UP.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                LogUtils.i("aaa", x, downY, x - downX);
                // Left swipe: more than 100 px leftward, and farther horizontally than vertically.
                // A down at x=500 and up at x=350 moves 150 px and reports false.
                if (downX - x > 100 && Math.abs(downX - x) > Math.abs(downY - y)) {
                    if (slideListener != null) {
                        slideListener.onSlide(false);
                    }
                } else if (x - downX > 100 && Math.abs(downX - x) > Math.abs(downY - y)) {
                    if (slideListener != null) {
                        slideListener.onSlide(true);
                    }
                } else {
                    // The half-side is 20 dp in pixels, so density 3 gives r=60 and a 120 px
                    // square.
                    float r = ScreenUtils.getScreenDensity() * 20;
                    focusRect = new Rect((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
                    //转换为相机对焦区域坐标(-1000~1000)
                    Rect meteringRect = new Rect(focusRect.left * 2000 / getWidth() - 1000, focusRect.top * 2000 / getHeight() - 1000, focusRect.right * 2000 / getWidth() - 1000, focusRect.bottom * 2000 / getHeight() - 1000);
                    if (hasFocusView) {
                        focusView.show(focusRect, 0xEEFFFFFF);
                    }
                    // focusView is passed even when setFocusView was never called, so it can be
                    // null here.
                    listener.focusOnArea(meteringRect, focusView, focusRect);
                }
                break;
        }
        return true;
    }

    public void setFocusView(CardFocusView fv) {
        focusView = fv;
        hasFocusView = true;
    }

    public void setListener(CameraPreview listener) {
        this.listener = listener;
        hasListener = true;
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * toRight is true for a rightward swipe and false for a leftward one.
     */
    interface OnSlideListener {

        void onSlide(boolean toRight);

    }

}
