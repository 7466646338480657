// Stand-in for 1993hzw Doodle (the app's fork): brush strokes when drawing, selecting and moving items in edit mode.
package cn.hzw.doodle;

import android.content.Context;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener {

    /** Selection news; the fork adds the two board callbacks. */
    public interface ISelectionListener {

        /** A stroke was added to the board. */
        void onItemsChanged(IDoodle doodle);

        /** A stroke has begun. */
        void onDrawingStarted(IDoodle doodle);

        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);
    }

    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    private IDoodleSelectableItem selectedItem;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public DoodleOnTouchGestureListener(Context context, DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
        this.selectionListener = selectionListener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return selectedItem;
    }

    /** Selects item (null clears the selection); the old one is reported deselected first. */
    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = selectedItem;
        if (old != null && old != item) {
            old.setSelected(false);
            selectedItem = null;
            if (selectionListener != null) {
                selectionListener.onSelectedItem(doodle, old, false);
            }
        }
        selectedItem = item;
        if (item != null) {
            item.setSelected(true);
            if (selectionListener != null) {
                selectionListener.onSelectedItem(doodle, item, true);
            }
        }
        doodle.refresh();
    }

    private boolean drawing() {
        return !doodle.isEditMode() && doodle.getPen() == DoodlePen.BRUSH;
    }

    void onSingleTapUp(float x, float y) {
        float px = doodle.toX(x);
        float py = doodle.toY(y);
        if (drawing()) {
            doodle.startStroke(px, py);
            if (selectionListener != null) {
                selectionListener.onDrawingStarted(doodle);
            }
            doodle.endStroke();
            if (selectionListener != null) {
                selectionListener.onItemsChanged(doodle);
            }
            return;
        }
        // Tapping the selected item again reports it selected again; tapping nothing clears.
        setSelectedItem(doodle.findItemAt(px, py));
    }

    void onScrollBegin(float x, float y) {
        float px = doodle.toX(x);
        float py = doodle.toY(y);
        lastX = px;
        lastY = py;
        if (drawing()) {
            doodle.startStroke(px, py);
            if (selectionListener != null) {
                selectionListener.onDrawingStarted(doodle);
            }
            return;
        }
        IDoodleSelectableItem hit = doodle.findItemAt(px, py);
        if (hit != null && hit != selectedItem) {
            setSelectedItem(hit);
        }
        dragging = hit != null;
    }

    void onScroll(float x, float y) {
        float px = doodle.toX(x);
        float py = doodle.toY(y);
        if (drawing()) {
            doodle.continueStroke(px, py);
        } else if (dragging && selectedItem != null) {
            selectedItem.moveBy(px - lastX, py - lastY);
            doodle.refresh();
        }
        lastX = px;
        lastY = py;
    }

    void onScrollEnd() {
        if (drawing()) {
            doodle.endStroke();
            if (selectionListener != null) {
                selectionListener.onItemsChanged(doodle);
            }
        }
        dragging = false;
    }
}
