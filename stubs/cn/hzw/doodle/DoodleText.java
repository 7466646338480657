// Stand-in for 1993hzw Doodle (the app's fork): a movable, editable text item drawn over the page.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleText implements IDoodleSelectableItem {

    private final IDoodle doodle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<IDoodleItemListener> listeners = new ArrayList<>();
    private final RectF bounds = new RectF();
    private String text;
    private final float size;
    private IDoodleColor color;
    private float x;
    private float y;
    private boolean selected;

    /** x, y: the top-left corner of the text, in page pixels. */
    public DoodleText(Context context, IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        this.doodle = doodle;
        this.text = text == null ? "" : text;
        this.size = size;
        this.color = color;
        this.x = x;
        this.y = y;
        measure();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        measure();
        notifyListeners(IDoodleItemListener.PROPERTY_TEXT);
    }

    /** Re-measures the text and redraws the board. */
    public void refresh() {
        measure();
        if (doodle != null) {
            doodle.refresh();
        }
    }

    @Override
    public IDoodlePen getPen() {
        return DoodlePen.TEXT;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
        notifyListeners(IDoodleItemListener.PROPERTY_COLOR);
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(color == null ? 0xff000000 : color.getColor());
        paint.setTextSize(size);
        canvas.drawText(text, x, y - paint.ascent(), paint);
    }

    @Override
    public boolean contains(float px, float py) {
        RectF hit = new RectF(bounds);
        hit.inset(-size / 3, -size / 3);
        return hit.contains(px, py);
    }

    @Override
    public RectF getBounds() {
        return new RectF(bounds);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
        measure();
        notifyListeners(IDoodleItemListener.PROPERTY_LOCATION);
    }

    @Override
    public void addItemListener(IDoodleItemListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeItemListener(IDoodleItemListener listener) {
        listeners.remove(listener);
    }

    private void measure() {
        paint.setTextSize(size);
        bounds.set(x, y, x + paint.measureText(text), y + paint.descent() - paint.ascent());
    }

    private void notifyListeners(int property) {
        for (IDoodleItemListener listener : new ArrayList<>(listeners)) {
            listener.onPropertyChanged(property);
        }
    }
}
