// Stand-in for 1993hzw Doodle: one thing drawn over the page, in page coordinates.
package cn.hzw.doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {

    IDoodlePen getPen();

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void draw(Canvas canvas);
}
