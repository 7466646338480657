// Stand-in for 1993hzw Doodle's DoodleView: shows the page bitmap fitted to the view with the items over it; save draws them into a new bitmap.
package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleTouchDetector;

@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {

    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<IDoodleItem> items = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IDoodleTouchDetector touchDetector;
    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleColor color = new DoodleColor(0xffff0000);
    private float size;
    private int opacity = 100;
    private boolean editMode;
    private boolean ready;
    private float scale = 1f;
    private float transX;
    private float transY;
    private DoodlePath drawing;

    /** optimizeDrawing is the library's caching switch; this view always draws items directly. */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xff888888);
        framePaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
        size = 8;
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector touchDetector) {
        this.touchDetector = touchDetector;
    }

    /** In edit mode touches select and move items instead of drawing. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Page x of a view x. */
    public float toX(float touchX) {
        return (touchX - transX) / scale;
    }

    /** Page y of a view y. */
    public float toY(float touchY) {
        return (touchY - transY) / scale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0 || bitmap == null) {
            return;
        }
        scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        transX = (w - bitmap.getWidth() * scale) / 2;
        transY = (h - bitmap.getHeight() * scale) / 2;
        if (!ready) {
            ready = true;
            if (listener != null) {
                listener.onReady(this);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null) {
            touchDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        if (drawing != null) {
            drawing.draw(canvas);
        }
        framePaint.setStrokeWidth(2 * getUnitSize());
        for (IDoodleItem item : items) {
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).isSelected()) {
                RectF frame = ((IDoodleSelectableItem) item).getBounds();
                frame.inset(-4 * getUnitSize(), -4 * getUnitSize());
                canvas.drawRect(frame, framePaint);
            }
        }
        canvas.restore();
    }

    /** Starts a brush stroke at page point x, y with the current colour, size and opacity. */
    void startStroke(float x, float y) {
        drawing = new DoodlePath(color, size, opacity, x, y);
        invalidate();
    }

    void continueStroke(float x, float y) {
        if (drawing != null) {
            drawing.lineTo(x, y);
            invalidate();
        }
    }

    /** Ends the stroke and keeps it as an item. */
    void endStroke() {
        if (drawing != null) {
            DoodlePath done = drawing;
            drawing = null;
            addItem(done);
        }
    }

    /** The topmost selectable item at page point x, y, or null. */
    IDoodleSelectableItem findItemAt(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            IDoodleItem item = items.get(i);
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).contains(x, y)) {
                return (IDoodleSelectableItem) item;
            }
        }
        return null;
    }

    @Override
    public float getUnitSize() {
        return 1 / scale;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    @Override
    public void addItem(IDoodleItem item) {
        if (item != null && !items.contains(item)) {
            items.add(item);
            invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void save() {
        endStroke();
        Bitmap saved = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(saved);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        if (listener != null) {
            // Delivered later on the main thread, as the library's save works in the background.
            post(() -> listener.onSaved(this, saved, this::refresh));
        }
    }

    @Override
    public void refresh() {
        invalidate();
    }
}
