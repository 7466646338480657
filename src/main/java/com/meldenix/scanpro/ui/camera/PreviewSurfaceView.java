/*
 * Full-size SurfaceView that turns taps into focus requests for CameraController. A tap triggers
 * only on ACTION_DOWN, and only when more than 1000 ms have passed since the last ACTION_UP. The
 * touched square is converted to camera area coordinates, outlined on the FocusView and passed to
 * focusOnArea.
 */
package com.meldenix.scanpro.ui.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.Calendar;

import com.blankj.utilcode.util.ScreenUtils;

public class PreviewSurfaceView extends SurfaceView {

    /**
     * Receives focus requests; touches are ignored until setListener sets it.
     */
    private CameraController listener;
    private Rect focusRect;
    private FocusView focusView;
    private boolean hasListener, hasFocusView;
    private Handler handler;

    public PreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hasListener = false;
        hasFocusView = false;
        handler = new Handler();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fills the space the parent offers, with no aspect-ratio correction.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Wall-clock milliseconds. lastUpTime starts at 0, so the first tap always passes the 1000 ms
     * check.
     */
    long lastUpTime = 0, lastDownTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasListener) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastDownTime = Calendar.getInstance().getTimeInMillis();
            // Throttles repeat taps: an UP at t and a DOWN at t+800 is ignored, while a DOWN at
            // t+1200 focuses.
            if (lastDownTime - lastUpTime > 1000) {
                float x = event.getX();
                float y = event.getY();
                // The half-side is 20 dp in pixels, so density 2 gives a 40 px radius.
                float r = ScreenUtils.getScreenDensity() * 20;
                focusRect = new Rect((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
                //转换为相机对焦区域坐标(-1000~1000)
                Rect meteringRect = new Rect(focusRect.left * 2000 / getWidth() - 1000, focusRect.top * 2000 / getHeight() - 1000, focusRect.right * 2000 / getWidth() - 1000, focusRect.bottom * 2000 / getHeight() - 1000);
                if (hasFocusView) {
                    focusView.show(focusRect, 0xEEFFFFFF);
                }
                // Sent even when no FocusView was set, in which case focusView is null.
                listener.focusOnArea(meteringRect, focusView, focusRect);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Recorded on every release, whether or not the matching DOWN triggered focus.
            lastUpTime = Calendar.getInstance().getTimeInMillis();
        }

        // Returning true keeps the gesture here so the matching UP event is delivered.
        return true;
    }

    public void setFocusView(FocusView fv) {
        focusView = fv;
        hasFocusView = true;
    }

    /**
     * Must be called before any touch is handled; until then onTouchEvent returns false.
     */
    public void setListener(CameraController listener) {
        this.listener = listener;
        hasListener = true;
    }

}
