// Stand-in for 1993hzw Doodle: the drawing board's state (pen, colour, size, opacity) and its items.
package cn.hzw.doodle.core;

public interface IDoodle {

    /** Size of one unit in page pixels: one screen pixel at the current fit. */
    float getUnitSize();

    void setPen(IDoodlePen pen);

    IDoodlePen getPen();

    void setColor(IDoodleColor color);

    IDoodleColor getColor();

    void setSize(float size);

    float getSize();

    /** Opacity of new brush strokes, 0 to 100. */
    void setOpacity(int opacity);

    void addItem(IDoodleItem item);

    int getItemCount();

    /** Draws the page with every item into a new bitmap and hands it to the listener's onSaved. */
    void save();

    void refresh();
}
