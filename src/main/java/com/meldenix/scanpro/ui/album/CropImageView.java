package com.meldenix.scanpro.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows a picture under a fixed focus frame (a rectangle or a circle) in the middle of the view.
 * The picture is moved with one finger and scaled with two; saving cuts out what lies under the
 * frame, scaled to the asked size, as a PNG (outside the circle transparent).
 */
public class CropImageView extends AppCompatImageView {

    public enum Style {RECTANGLE, CIRCLE}

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveStart(File file);

        void onCropSuccess(File file);

        void onBitmapSaveError(File file);
    }

    private final Matrix matrix = new Matrix();
    private final RectF focusRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector scaleDetector;
    private Style focusStyle = Style.RECTANGLE;
    private int focusWidth = 250;
    private int focusHeight = 250;
    private float lastX;
    private float lastY;
    private OnBitmapSaveCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        shadePaint.setColor(0xAA000000);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setFocusStyle(Style style) {
        focusStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        focusWidth = width;
        resetMatrix();
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        resetMatrix();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    /** The bitmap turned clockwise by degrees (the same bitmap for 0 or null). */
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix rotation = new Matrix();
        rotation.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /** Centres the picture, scaled so that it just covers the focus frame. */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float left = (getWidth() - focusWidth) / 2f;
        float top = (getHeight() - focusHeight) / 2f;
        focusRect.set(left, top, left + focusWidth, top + focusHeight);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        float scale = Math.max((float) focusWidth / dw, (float) focusHeight / dh);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        int index = 0;
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0) {
            index = 1;
        }
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusStyle == Style.CIRCLE) {
            outside.addOval(focusRect, Path.Direction.CW);
            canvas.drawPath(outside, shadePaint);
            canvas.drawOval(focusRect, borderPaint);
        } else {
            outside.addRect(focusRect, Path.Direction.CW);
            canvas.drawPath(outside, shadePaint);
            canvas.drawRect(focusRect, borderPaint);
        }
    }

    /**
     * Cuts out the frame's part in outWidth x outHeight pixels and writes it to a new PNG in
     * folder on a worker thread; the listener hears of success or failure on the main thread.
     * keepRectangle saves a circle frame as its square.
     */
    public void saveBitmapToFile(File folder, int outWidth, int outHeight, boolean keepRectangle) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix toOutput = new Matrix(matrix);
        toOutput.postTranslate(-focusRect.left, -focusRect.top);
        toOutput.postScale(outWidth / focusRect.width(), outHeight / focusRect.height());
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(toOutput);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        if (focusStyle == Style.CIRCLE && !keepRectangle) {
            canvas.drawOval(new RectF(0, 0, outWidth, outHeight), paint);
        } else {
            canvas.drawRect(0, 0, outWidth, outHeight, paint);
        }
        final File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
        final OnBitmapSaveCompleteListener target = listener;
        if (target != null) {
            target.onBitmapSaveStart(file);
        }
        new Thread(() -> {
            try (OutputStream out = new FileOutputStream(file)) {
                output.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onBitmapSaveError(file);
                    }
                });
                return;
            }
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onCropSuccess(file);
                }
            });
        }).start();
    }
}
