// Stand-in for 1993hzw Doodle: an item that can be tapped, selected and moved.
package cn.hzw.doodle.core;

import android.graphics.RectF;

public interface IDoodleSelectableItem extends IDoodleItem {

    boolean contains(float x, float y);

    RectF getBounds();

    void setSelected(boolean selected);

    boolean isSelected();

    /** Moves the item by dx, dy page pixels. */
    void moveBy(float dx, float dy);

    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);
}
