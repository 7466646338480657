package adjustview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.meldenix.scanpro.alg.Vec4f;

import java.util.ArrayList;
import java.util.List;

/**
 * Quad editor overlay of the single-page adjusters: the four corners (points), the corners with
 * the edge midpoints between them (pointsWithMiddle), their touch boxes (pointRect) and the guide
 * lines through the handles (pointCrossLines). The screen fills the lists; this view draws them
 * over the page image it lies on.
 */
public class AdjustPointView extends View {
    private List<PointF> points = new ArrayList<>();
    private final List<PointF> pointsWithMiddle = new ArrayList<>();
    private final List<RectF> pointRect = new ArrayList<>();
    private final List<Vec4f> pointCrossLines = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius = SizeUtils.dp2px(8f);

    public AdjustPointView(Context context) {
        super(context);
        linePaint.setColor(Color.rgb(0x1D, 0xA1, 0xF2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(SizeUtils.dp2px(2f));
        handlePaint.setColor(Color.WHITE);
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setPoints(List<PointF> points) {
        this.points = new ArrayList<>(points);
    }

    public List<PointF> getPointsWithMiddle() {
        return pointsWithMiddle;
    }

    public List<RectF> getPointRect() {
        return pointRect;
    }

    public List<Vec4f> getPointCrossLines() {
        return pointCrossLines;
    }

    public void redraw() {
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** Offset of the page image (or the pager showing it) under this view, whose coordinates the points are in. */
    static PointF imageOffset(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if ((child instanceof ImageView || child instanceof ViewPager) && child.getVisibility() == VISIBLE) {
                    return new PointF(child.getLeft() - view.getLeft(), child.getTop() - view.getTop());
                }
            }
        }
        return new PointF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.size() < 4) return;
        PointF offset = imageOffset(this);
        canvas.save();
        canvas.translate(offset.x, offset.y);
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < 4; i++) path.lineTo(points.get(i).x, points.get(i).y);
        path.close();
        canvas.drawPath(path, linePaint);
        for (PointF p : pointsWithMiddle.isEmpty() ? points : pointsWithMiddle) {
            canvas.drawCircle(p.x, p.y, handleRadius, handlePaint);
            canvas.drawCircle(p.x, p.y, handleRadius, linePaint);
        }
        canvas.restore();
    }
}
