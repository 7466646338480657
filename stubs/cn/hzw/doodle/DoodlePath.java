// Stand-in for 1993hzw Doodle: one free-hand brush stroke with its colour, width and opacity.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;

class DoodlePath implements IDoodleItem {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IDoodleColor color;
    private final float size;
    private final int opacity;
    private float lastX;
    private float lastY;
    private boolean moved;

    DoodlePath(IDoodleColor color, float size, int opacity, float x, float y) {
        this.color = color;
        this.size = size;
        this.opacity = opacity;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /** Continues the stroke to x, y, smoothed through the midpoint of the last segment. */
    void lineTo(float x, float y) {
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        lastX = x;
        lastY = y;
        moved = true;
    }

    @Override
    public IDoodlePen getPen() {
        return DoodlePen.BRUSH;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        int argb = color == null ? 0xff000000 : color.getColor();
        paint.setColor(argb);
        paint.setAlpha(Math.round((argb >>> 24) * Math.max(0, Math.min(100, opacity)) / 100f));
        paint.setStrokeWidth(size);
        if (moved) {
            path.lineTo(lastX, lastY);
            canvas.drawPath(path, paint);
        } else {
            // A tap leaves a round dot as wide as the brush.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(lastX, lastY, size / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
    }
}
