/*
 * Adds pinch zoom, drag panning and double-tap zoom to a Fresco SimpleDraweeView by drawing it
 * through its own Matrix, which onDraw concatenates onto the canvas. Touches feed a
 * ScaleGestureDetector and, when no pinch is in progress, a GestureDetector. A pinch scales around
 * the view centre and is clamped to 1..5 when it ends, a scroll translates, and a double tap
 * animates between 1 and 5. After pinches and scrolls, fixBounds pulls back any side that has
 * moved inside the view and records which edges are reached, and a new bitmap or URI resets the
 * zoom.
 */
package com.meldenix.scanpro.ui.camera.gallery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.blankj.utilcode.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.drawee.drawable.ScalingUtils;

public class ZoomFrescoImageView extends SimpleDraweeView {

    private Matrix imageMatrix;

    /**
     * Cumulative zoom factor relative to the fitted image; 1 means unzoomed.
     */
    private float scale = 1.0f;
    private ScaleGestureDetector scaleDetector;

    private GestureDetector gestureDetector;

    /**
     * Set by fixBounds and reset to true whenever the zoom returns to 1; read from outside through
     * isAtLeftEdge and isAtRightEdge.
     */
    private boolean atLeftEdge = true;
    private boolean atRightEdge = true;

    /**
     * Zoom pivot; starts at 0 and is replaced by the view centre the first time a pinch or double
     * tap needs it.
     */
    private float pivotX;

    private float pivotY;

    private float lastTouchX = 0;
    private float lastTouchY = 0;

    /**
     * Holds the matrix from before a double-tap zoom-in and is the start of the matching zoom-out
     * animation.
     */
    private Matrix savedMatrix;

    private boolean scrolling = false;

    public interface OnSingleTapListener{
        void onSingleTap();
    }

    public ZoomFrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public ZoomFrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestures();
    }

    private OnSingleTapListener clickListener;

    /**
     * Maps the view bounds through imageMatrix and moves any side that has come inside the view
     * back to that side. Right is checked after left, so right's dx wins if both trigger, and
     * bottom overrides top the same way. Example: width 1000 and mapped left=50, right=2050 give
     * dx=-50, atLeftEdge true, atRightEdge false.
     */
    private void fixBounds() {
        RectF mappedRect = getMappedRect(imageMatrix);
        float dx = 0, dy = 0;

        boolean needTranslate = false;

        if (mappedRect.left >= 0) {
            dx = 0 - mappedRect.left;
            atLeftEdge = true;
            needTranslate = true;
        } else {
            atLeftEdge = false;
        }

        if (mappedRect.top >= 0) {
            dy = 0 - mappedRect.top;
            needTranslate = true;
        }

        if (mappedRect.right <= getRight() - getLeft()) {
            dx = getRight() - getLeft() - mappedRect.right;
            atRightEdge = true;
            needTranslate = true;
        } else {
            atRightEdge = false;
        }

        if (mappedRect.bottom <= getHeight()) {
            dy = getHeight() - mappedRect.bottom;
            needTranslate = true;
        }

        if (needTranslate) {
            imageMatrix.postTranslate(dx, dy);
            invalidate();
        }
    }

    /**
     * Returns where a view-sized rectangle at the origin lands after the matrix is applied, in
     * view coordinates.
     */
    private RectF getMappedRect(Matrix matrix) {
        RectF displayRect = new RectF(0, 0, getRight() - getLeft(), getHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void initGestures() {
        this.getHierarchy().setActualImageScaleType( ScalingUtils.ScaleType.FIT_CENTER);

        imageMatrix = new Matrix();

                ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float mScaleFactor = detector.getScaleFactor();
                // The scale builds up by multiplication: factors 1.2 then 1.5 give 1.8.
                scale *= mScaleFactor;

                                 if (pivotX == 0) {
                    pivotX = getWidth() / 2f;
                }
                if (pivotY == 0) {
                    pivotY = getHeight() / 2f;
                }
                imageMatrix.postScale(mScaleFactor, mScaleFactor, pivotX, pivotY);
                invalidate();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);

                // Below 1 the view snaps back to unzoomed; above 5 it scales by 5/scale around the
                // pivot, so 6.25 gives a 0.8 step and a scale of 5.
                if (scale < 1) {
                    resetMatrix();
                } else if (scale > 5) {
                    float deltaScale = 5 / scale;
                    scale = 5;
                    imageMatrix.postScale(deltaScale, deltaScale, pivotX, pivotY);
                    invalidate();
                }

                fixBounds();
            }
        };
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);

                GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Records a pan since the last zoom, which changes the pivot of the next
                // double-tap zoom-out.
                scrolling = true;
                // The detector reports distances opposite to the finger's movement, so the matrix
                // moves by their negation to follow the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                invalidate();
                fixBounds();
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if(clickListener!=null){
                    clickListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float touchX = e.getX(), touchY = e.getY();
                // Unzoomed: remembers the tap point and zooms to 5x around it; otherwise zooms
                // back out.
                if (scale == 1) {
                    lastTouchX = touchX;
                    lastTouchY = touchY;

                    // Only a reference is copied, yet it keeps the pre-zoom matrix, because each
                    // animation frame assigns a new Matrix to imageMatrix.
                    savedMatrix = imageMatrix;
                    animateZoom(false, imageMatrix, touchX, touchY);

                    if (pivotX == 0f) {
                        pivotX = getWidth() / 2f;
                    }
                    if (pivotY == 0f) {
                        pivotY = getHeight() / 2f;
                    }
                } else {
                    if (pivotX == 0f) {
                        pivotX = getWidth() / 2f;
                    }
                    if (pivotY == 0f) {
                        pivotY = getHeight() / 2f;
                    }

                    // After a pan, zooms out around the current tap; otherwise around the point
                    // the zoom-in used.
                    if (scrolling) {
                        animateZoom(true, savedMatrix, touchX, touchY);
                    } else {
                        animateZoom(true, savedMatrix, lastTouchX, lastTouchY);
                    }

                }
                fixBounds();
                // Clears the Fresco image pipeline's caches on every double tap.
                Fresco.getImagePipeline().clearCaches();
                return true;
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Each frame rebuilds imageMatrix from startMatrix, scaled by the animated value around
     * (focusX, focusY), so frames never compound. Zoom-in runs from 1 to 5 and zoom-out from the
     * current scale to 1, and the last zoom-out frame restores the unzoomed flags; the animation
     * lasts 300 ms.
     */
    private void animateZoom(final boolean zoomIn, final Matrix startMatrix,
                             final float focusX, final float focusY) {
        ValueAnimator animator;
        if (zoomIn) {
            animator = ValueAnimator.ofFloat(scale, 1.0f);
        } else {
            animator = ValueAnimator.ofFloat(1.0f, 5.0f);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Matrix endMatrix = new Matrix(startMatrix);
                float value = (Float) animation.getAnimatedValue();
                LogUtils.e(value);
                endMatrix.postScale(value, value, focusX, focusY);
                imageMatrix = endMatrix;
                scale = value;

                if (zoomIn && value == 1.0f) {
                    scale = 1.0f;
                    scrolling = false;
                    atLeftEdge = true;
                    atRightEdge = true;
                }

                invalidate();
            }
        });
        animator.setDuration(300L);
        animator.start();
    }

    public boolean isAtLeftEdge() {
        return atLeftEdge;
    }

    public boolean isAtRightEdge() {
        return atRightEdge;
    }

    /**
     * True only when scale is exactly 1, which resetMatrix and the final zoom-out frame set.
     */
    public boolean isAtMinScale() {
        return scale == 1f;
    }

    public void resetMatrix() {
        imageMatrix.reset();
        scale = 1.0f;
        scrolling = false;
        atLeftEdge = true;
        atRightEdge = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // restoreToCount removes the matrix again after the draw, so later drawing on this canvas
        // is not transformed.
        int count = canvas.save();
        canvas.concat(imageMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; the gesture detector is skipped during a pinch so
        // the fingers don't also pan or tap. Returning true keeps the rest of the touch stream
        // coming to this view.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Each new image starts unzoomed, with both edge flags set.
        resetMatrix();
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageURI(Uri uri) {
        resetMatrix();
        super.setImageURI(uri);
    }

    /**
     * Registers the listener fired by onSingleTapConfirmed; this overload takes
     * OnSingleTapListener, not View.OnClickListener.
     */
    public void setOnClickListener(OnSingleTapListener clickListener) {
        this.clickListener = clickListener;
    }

}
