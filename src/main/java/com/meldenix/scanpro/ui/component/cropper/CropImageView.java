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
 * Shows the processed image fitted to the view with a crop rectangle that the user drags by its
 * corners, edges or middle. The same rectangle crops the processed image and the base image.
 */
public class CropImageView extends View {
    private static final float MIN_SIZE = 32f;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix matrix = new Matrix();
    private final RectF crop = new RectF();
    private Bitmap bitmap;
    private Bitmap baseBitmap;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    /** Which sides a touch moves (bits: 1 left, 2 top, 4 right, 8 bottom; 15 moves the whole rectangle). */
    private int dragSides;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
        shadePaint.setColor(0x99000000);
    }

    /** Sets the processed image, which is shown, and the base image cut with the same rectangle. */
    public void setImageBitmaps(Bitmap bitmap, Bitmap baseBitmap) {
        this.bitmap = bitmap;
        this.baseBitmap = baseBitmap;
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        updateMatrix();
        invalidate();
    }

    public Bitmap getCroppedImage() {
        return cut(bitmap, 1f, 1f);
    }

    public Bitmap getBaseCroppedImage() {
        return cut(baseBitmap, baseBitmap.getWidth() / (float) bitmap.getWidth(), baseBitmap.getHeight() / (float) bitmap.getHeight());
    }

    /** The crop corners in image pixels: left-top, right-top, right-bottom, left-bottom. */
    public float[] getCropPoints() {
        return new float[]{crop.left, crop.top, crop.right, crop.top, crop.right, crop.bottom, crop.left, crop.bottom};
    }

    private Bitmap cut(Bitmap source, float sx, float sy) {
        int left = Math.max(0, Math.round(crop.left * sx));
        int top = Math.max(0, Math.round(crop.top * sy));
        int width = Math.min(source.getWidth() - left, Math.round(crop.width() * sx));
        int height = Math.min(source.getHeight() - top, Math.round(crop.height() * sy));
        return Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
    }

    private void updateMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2f;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        RectF frame = new RectF(crop);
        matrix.mapRect(frame);
        canvas.drawRect(offsetX, offsetY, getWidth() - offsetX, frame.top, shadePaint);
        canvas.drawRect(offsetX, frame.bottom, getWidth() - offsetX, getHeight() - offsetY, shadePaint);
        canvas.drawRect(offsetX, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth() - offsetX, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Touch positions in image pixels.
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float grab = 24f * getResources().getDisplayMetrics().density / scale;
                dragSides = (Math.abs(x - crop.left) < grab ? 1 : 0) | (Math.abs(y - crop.top) < grab ? 2 : 0)
                        | (Math.abs(x - crop.right) < grab ? 4 : 0) | (Math.abs(y - crop.bottom) < grab ? 8 : 0);
                if (dragSides == 0 && crop.contains(x, y)) {
                    dragSides = 15;
                }
                lastX = x;
                lastY = y;
                return dragSides != 0;
            case MotionEvent.ACTION_MOVE:
                moveBy(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragSides = 0;
                return true;
        }
    }

    private void moveBy(float dx, float dy) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (dragSides == 15) {
            dx = Math.max(-crop.left, Math.min(w - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(h - crop.bottom, dy));
            crop.offset(dx, dy);
            return;
        }
        if ((dragSides & 1) != 0) crop.left = Math.max(0, Math.min(crop.right - MIN_SIZE, crop.left + dx));
        if ((dragSides & 2) != 0) crop.top = Math.max(0, Math.min(crop.bottom - MIN_SIZE, crop.top + dy));
        if ((dragSides & 4) != 0) crop.right = Math.min(w, Math.max(crop.left + MIN_SIZE, crop.right + dx));
        if ((dragSides & 8) != 0) crop.bottom = Math.min(h, Math.max(crop.top + MIN_SIZE, crop.bottom + dy));
    }
}
