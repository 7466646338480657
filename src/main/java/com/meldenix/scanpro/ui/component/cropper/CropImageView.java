package com.meldenix.scanpro.ui.component.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a page fitted into the view with a crop window over it. Dragging a corner resizes the
 * window, dragging inside moves it; it starts as the whole page. The window is kept in image
 * pixels, so the cut-out has the image's resolution.
 */
public class CropImageView extends View {
    private static final float TOUCH_RADIUS_DP = 24f;
    private static final float MIN_SIZE_PX = 16f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix imageToView = new Matrix();
    private Bitmap bitmap;
    private Bitmap baseBitmap;
    /** The crop window in image pixels. */
    private final RectF cropRect = new RectF();
    /** Corner being dragged (0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom), 4 moving, -1 none. */
    private int dragging = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    /** The page to crop and its unenhanced original (same size), cut with the same window. */
    public void setImageBitmaps(Bitmap bitmap, Bitmap baseBitmap) {
        this.bitmap = bitmap;
        this.baseBitmap = baseBitmap;
        if (bitmap != null) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    public Bitmap getCroppedImage() {
        return crop(bitmap);
    }

    public Bitmap getBaseCroppedImage() {
        return crop(baseBitmap);
    }

    /** The window's corners in image pixels: left-top, right-top, right-bottom, left-bottom (x, y each). */
    public float[] getCropPoints() {
        return new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
    }

    private Bitmap crop(Bitmap source) {
        if (source == null || bitmap == null) {
            return null;
        }
        float sx = source.getWidth() / (float) bitmap.getWidth();
        float sy = source.getHeight() / (float) bitmap.getHeight();
        int left = Math.round(cropRect.left * sx);
        int top = Math.round(cropRect.top * sy);
        int width = Math.min(source.getWidth() - left, Math.round(cropRect.width() * sx));
        int height = Math.min(source.getHeight() - top, Math.round(cropRect.height() * sy));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    private void updateMatrix() {
        imageToView.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            imageToView.setScale(scale, scale);
            imageToView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                    (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, imageToView, null);
        RectF window = new RectF();
        imageToView.mapRect(window, cropRect);
        canvas.drawRect(0, 0, getWidth(), window.top, shadePaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateMatrix();
        Matrix viewToImage = new Matrix();
        imageToView.invert(viewToImage);
        float[] point = {event.getX(), event.getY()};
        viewToImage.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = pick(event.getX(), event.getY());
                lastX = point[0];
                lastY = point[1];
                return dragging != -1;
            case MotionEvent.ACTION_MOVE:
                drag(point[0], point[1]);
                lastX = Math.max(0, Math.min(bitmap.getWidth(), point[0]));
                lastY = Math.max(0, Math.min(bitmap.getHeight(), point[1]));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
            default:
                return false;
        }
    }

    /** The corner within reach of a touch in view coordinates, else 4 inside the window, else -1. */
    private int pick(float x, float y) {
        float[] corners = getCropPoints();
        imageToView.mapPoints(corners);
        float reach = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(corners[2 * i] - x, corners[2 * i + 1] - y) <= reach) {
                return i;
            }
        }
        RectF window = new RectF();
        imageToView.mapRect(window, cropRect);
        return window.contains(x, y) ? 4 : -1;
    }

    private void drag(float x, float y) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        x = Math.max(0, Math.min(width, x));
        y = Math.max(0, Math.min(height, y));
        switch (dragging) {
            case 0:
                cropRect.left = Math.min(x, cropRect.right - MIN_SIZE_PX);
                cropRect.top = Math.min(y, cropRect.bottom - MIN_SIZE_PX);
                break;
            case 1:
                cropRect.right = Math.max(x, cropRect.left + MIN_SIZE_PX);
                cropRect.top = Math.min(y, cropRect.bottom - MIN_SIZE_PX);
                break;
            case 2:
                cropRect.right = Math.max(x, cropRect.left + MIN_SIZE_PX);
                cropRect.bottom = Math.max(y, cropRect.top + MIN_SIZE_PX);
                break;
            case 3:
                cropRect.left = Math.min(x, cropRect.right - MIN_SIZE_PX);
                cropRect.bottom = Math.max(y, cropRect.top + MIN_SIZE_PX);
                break;
            case 4:
                float dx = Math.max(-cropRect.left, Math.min(width - cropRect.right, x - lastX));
                float dy = Math.max(-cropRect.top, Math.min(height - cropRect.bottom, y - lastY));
                cropRect.offset(dx, dy);
                break;
            default:
                break;
        }
    }
}
