/*
 * Decides which touches a ViewPager takes from a zoomable SubsamplingScaleImageView page. Swipes
 * go to the pager when the image is unzoomed, or when a zoomed image has an edge in view and the
 * drag moves toward that edge's side. Pinches, taps and pans inside a zoomed image stay with the
 * child. setZoomView must be called before touches arrive, because every check reads zoomView, and
 * setNoNetwork(true) makes the pager take all touches.
 */
package com.meldenix.scanpro.ui.camera.gallery;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class GalleryFrescoViewPager extends ViewPager {
    private boolean noNetwork;
    /**
     * downPoint is where the touch went down and tells a tap from a drag; lastPoint is the
     * previous move position, updated only while zoomed.
     */
    private PointF downPoint;
    private PointF lastPoint;
    private boolean moved = false;
    public interface OnCustomClickListener{

    }

    private OnCustomClickListener customClickListener;

    public void setOnCustomClickListener(OnCustomClickListener customClickListener) {

    }

    private SubsamplingScaleImageView zoomView;

    public GalleryFrescoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setNoNetwork(boolean noNetwork){
        this.noNetwork = noNetwork;
    }

    public void setZoomView(SubsamplingScaleImageView zoomView){
        this.zoomView = zoomView;
    }

    /**
     * An image that isn't ready yet counts as unzoomed, so the pager can still swipe past it.
     */
    private boolean isAtMinScale() {
        return !zoomView.isReady() || zoomView.getScale() <= zoomView.getMinScale();
    }

    /** The image's left (right) side is in view; an image not yet shown counts as at both. */
    private boolean isAtLeftEdge() {
        PointF left = zoomView.sourceToViewCoord(0, 0);
        return left == null || left.x >= -1;
    }

    private boolean isAtRightEdge() {
        PointF right = zoomView.sourceToViewCoord(zoomView.getSWidth(), 0);
        return right == null || right.x <= zoomView.getWidth() + 1;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(noNetwork){
            return true;
        }
                // Multi-finger gestures are never intercepted, so the child receives pinch-zoom.
                if (ev.getPointerCount() > 1)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downPoint = new PointF(ev.getX(0), ev.getY(0));
                lastPoint = new PointF(ev.getX(0), ev.getY(0));
                // Zoomed with neither edge in view: the child keeps the gesture so it can pan.
                if(!isAtMinScale()&&!isAtLeftEdge()&&!isAtRightEdge()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                PointF temp = new PointF(ev.getX(0), ev.getY(0));
                // A move of more than 5 px from the down point on either axis marks the gesture as
                // a drag rather than a tap.
                if (Math.abs(temp.x - downPoint.x) > 5||Math.abs(temp.y - downPoint.y) > 5){
                    moved = true;
                }
                if(!isAtMinScale()) {
                    // Example: zoomed, left edge showing, finger moves from x=100 to x=110 since
                    // the last event; 10 > 5, so the pager may take the swipe. A leftward move
                    // there, or any move with neither edge showing, stays with the child.
                    boolean canSwipe = (isAtLeftEdge() && (temp.x - lastPoint.x > 5)) || (isAtRightEdge() && (temp.x - lastPoint.x < -5));
                    lastPoint = new PointF(ev.getX(0), ev.getY(0));
                    if (!canSwipe) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without a drag is left to the child as a tap.
                if(!moved){
                    return false;
                }
                break;

        }



        // An IllegalArgumentException from ViewPager's own handling is logged, and the event is
        // then intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            Log.i("ScanApp", "viewpager滑动处理失败");
        }

        return true;
    }


}
