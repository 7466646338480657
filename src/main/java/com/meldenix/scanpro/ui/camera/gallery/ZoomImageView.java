/*
 * Displays an image that can be pinch-zoomed, double-tap-zoomed and panned by concatenating one
 * Matrix onto the canvas before the normal fit-center drawing. Touch events go first to a scale
 * detector and, while no pinch is in progress, to a gesture detector for scroll, double tap and
 * single tap. Each handler changes the matrix and the cumulative scale field, and
 * constrainToBounds then pulls the mapped view rectangle back against the edges. Double tap
 * animates between 1x and 3x, and a pinch that ends outside 1x–3x is reset or clamped. Loading a
 * new bitmap or URI resets the matrix, and callers can ask whether the image touches the left or
 * right edge.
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
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.LogUtils;

@Deprecated
public class ZoomImageView extends AppCompatImageView {
    /**
     * Extra transform drawn on top of the fit-center layout; animation frames replace this object
     * rather than editing it in place.
     */
    private Matrix matrix;
    /**
     * Cumulative zoom kept in step with the matrix: 1 means unzoomed, and a pinch that ends
     * outside 1 to 3 is reset or clamped.
     */
    private float scale = 1f;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private boolean atLeftEdge = true;
    private boolean atRightEdge = true;
    private OnTapListener tapListener;
    /**
     * Double-tap point used to zoom in, reused to zoom out when no scroll happened in between.
     */
    private float pivotX = 0, pivotY = 0;
    /**
     * Matrix object current before a double-tap zoom-in; the zoom-out animation scales from it
     * back to 1.
     */
    private Matrix savedMatrix;
    /**
     * Pinch pivot; a zero value is replaced with the view's centre, so pinches always scale about
     * the centre.
     */
    private float focusX, focusY;
    /**
     * Decides whether the double-tap zoom-out pivots on the new tap point or on the original
     * pivot.
     */
    private boolean hasScrolled = false;


    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestures();
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStrAttr) {
        super(context, attrs, defStrAttr);
        setupGestures();
    }


    // Shifts the image back against the view's edges and records whether it touches the left/right edge.
    private void constrainToBounds() {
        // Maps the whole view rectangle rather than the drawable's bounds, so the limits are the
        // view's size scaled by the matrix.
        RectF rect = getMappedRect(matrix);
        float dx = 0, dy = 0;
        boolean flag = false;
        if (rect.left >= 0) {
            dx = 0 - rect.left;
            flag = true;
            atLeftEdge = true;
        } else {
            atLeftEdge = false;
        }
        if (rect.top >= 0) {
            dy = 0 - rect.top;
            flag = true;
        }
        // Checked after the left edge, so when both edges lie inside the view this dx wins.
        // Example: width 1000 at 2x maps to 0..2000; a pan to -1100..900 gives dx = 100, moving it
        // to -1000..1000.
        if (rect.right <= getRight() - getLeft()) {
            dx = getRight() - getLeft() - rect.right;
            flag = true;
            atRightEdge = true;
        } else {
            atRightEdge = false;
        }
        if (rect.bottom <= getHeight()) {
            dy = getHeight() - rect.bottom;
            flag = true;
        }
        if (flag) {
            matrix.postTranslate(dx, dy);
            invalidate();
        }
    }

    /**
     * Each frame applies the animated value to a fresh copy of startMatrix, so the scale is set
     * absolutely and never compounds between frames; zoom-in always runs 1 to 3, and zoom-out runs
     * from the current scale to 1.
     */
    private void animateScale(final boolean targetDefault, final Matrix startMatrix, final float pivotX, final float pivotY) {
        ValueAnimator animation;
        if (targetDefault) {
            animation = ValueAnimator.ofFloat(scale, 1f);
        } else {
            animation = ValueAnimator.ofFloat(1f, 3f);
        }

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Matrix activeMatrix = new Matrix(startMatrix);
                Float animatedValue = (Float) animation.getAnimatedValue();
                float value = animatedValue;
                LogUtils.e(animatedValue);
                activeMatrix.postScale(value, value, pivotX, pivotY);
                matrix = activeMatrix;
                scale = value;

                // The final frame delivers exactly the end value 1f, so the edge and scroll flags
                // reset only once the zoom-out completes.
                if (targetDefault && value == 1) {
                    scale = 1;
                    hasScrolled = false;
                    atLeftEdge = true;
                    atRightEdge = true;
                }
                invalidate();
            }
        });
        animation.setDuration(300);
        animation.start();
    }

    private void setupGestures() {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        matrix = new Matrix();
        ScaleGestureDetector.SimpleOnScaleGestureListener sogl = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Multiplies in each incremental factor, e.g. 1.2 then 1.5 gives 1.8, matching the
                // product applied to the matrix.
                scale *= scaleFactor;
                if (focusX == 0) {
                    focusX = getWidth() / 2.0f;
                }
                if (focusY == 0) {
                    focusY = getHeight() / 2.0f;
                }
                matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);

                invalidate();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                if (scale < 1) {
                    resetMatrix();
                } else if (scale > 3f) {
                    // Scales back by the overshoot: at 4.5 the factor is 3/4.5 ≈ 0.667, leaving
                    // the image at exactly 3x about the same pivot.
                    float correctScale = 3f / scale;
                    scale = 3f;
                    matrix.postScale(correctScale, correctScale, focusX, focusY);
                    invalidate();
                }
                constrainToBounds();
            }
        };
        scaleDetector = new ScaleGestureDetector(getContext(), sogl);

        GestureDetector.SimpleOnGestureListener gsl = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onSingleTap();
                }
                return true;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                hasScrolled = true;
                // distanceX and distanceY are the previous position minus the new one, so negating
                // them moves the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                invalidate();
                constrainToBounds();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float tapX = e.getX();
                float tapY = e.getY();

                // Exact comparison with 1: only an unzoomed view zooms in; any other scale zooms
                // out.
                if (scale == 1) {
                    pivotX = tapX;
                    pivotY = tapY;

                    // Keeps a reference to the pre-zoom object; the animation then assigns new
                    // matrices to the field, leaving this one as the zoom-out start.
                    savedMatrix = matrix;

                    animateScale(false, matrix, tapX, tapY);


                    if (focusX == 0) {
                        focusX = getWidth() / 2.0f;
                    }

                    if (focusY == 0) {
                        focusY = getHeight() / 2.0f;
                    }

                } else {

                    if (focusX == 0) {
                        focusX = getWidth() / 2.0f;
                    }

                    if (focusY == 0) {
                        focusY = getHeight() / 2.0f;
                    }

                    // Without a scroll, zooming out about the same pivot retraces the zoom-in;
                    // after a scroll the new tap point is used instead.
                    if (hasScrolled) {
                        animateScale(true, savedMatrix, tapX, tapY);
                    } else {
                        animateScale(true, savedMatrix, pivotX, pivotY);
                    }
                }
                constrainToBounds();
                return true;
            }
        };
        gestureDetector = new GestureDetector(getContext(), gsl);
    }

    public boolean isAtLeftEdge() {
        return atLeftEdge;
    }

    public boolean isAtRightEdge() {
        return atRightEdge;
    }

    public boolean isDefaultScale() {
        return scale == 1f;
    }


    /**
     * Returns to the plain fit-center layout by clearing the matrix and restoring the unzoomed
     * flags.
     */
    public void resetMatrix() {
        hasScrolled = false;
        matrix.reset();
        scale = 1f;
        atLeftEdge = true;
        atRightEdge = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore keep the matrix from leaking into drawing that happens after this
        // view.
        int state = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; the gesture detector is skipped during a pinch so
        // two-finger movement does not also pan.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consuming the event keeps the following moves and the up event of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Reset before loading, so the zoom and pan of the previous image do not carry over.
        resetMatrix();
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageURI(Uri uri) {
        resetMatrix();
        super.setImageURI(uri);
    }

    /**
     * The listener runs only for a confirmed single tap, so taps that are part of a double tap
     * don't trigger it.
     */
    public void setOnClickListener(OnTapListener listener) {
        tapListener = listener;
    }

    private RectF getMappedRect(Matrix m) {
        RectF rect = new RectF(0, 0, getRight() - getLeft(), getHeight());
        m.mapRect(rect);
        return rect;
    }

    public interface OnTapListener {
        void onSingleTap();
    }
}
