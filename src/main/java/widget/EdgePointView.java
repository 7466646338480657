package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.meldenix.scanpro.alg.Vec4f;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page (book) edge editor overlay: three handles on the left and on the right edge, the
 * handles of the top and bottom edges, the top and bottom curves between them, the handles' touch
 * boxes and guide lines. The book adjuster fills the lists; this view draws them over the page
 * image it lies on.
 */
public class EdgePointView extends View {
    private List<PointF> leftPoints = new ArrayList<>();
    private List<PointF> rightPoints = new ArrayList<>();
    private final List<PointF> topPointsList = new ArrayList<>();
    private final List<PointF> bottomPointsList = new ArrayList<>();
    private final List<PointF> topCurveList = new ArrayList<>();
    private final List<PointF> bottomCurveList = new ArrayList<>();
    private final List<RectF> leftRects = new ArrayList<>();
    private final List<RectF> rightRects = new ArrayList<>();
    private final List<Vec4f> leftPointCrossLine = new ArrayList<>();
    private final List<Vec4f> rightPointCrossLine = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pointRadius = SizeUtils.dp2px(8f);

    public EdgePointView(Context context) {
        super(context);
        linePaint.setColor(Color.rgb(0x1D, 0xA1, 0xF2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(SizeUtils.dp2px(2f));
        handlePaint.setColor(Color.WHITE);
    }

    public void setPointRadius(float pointRadius) {
        this.pointRadius = pointRadius;
    }

    public List<PointF> getLeftPoints() {
        return leftPoints;
    }

    public void setLeftPoints(List<PointF> leftPoints) {
        this.leftPoints = new ArrayList<>(leftPoints);
    }

    public List<PointF> getRightPoints() {
        return rightPoints;
    }

    public void setRightPoints(List<PointF> rightPoints) {
        this.rightPoints = new ArrayList<>(rightPoints);
    }

    public List<PointF> getTopPointsList() {
        return topPointsList;
    }

    public List<PointF> getBottomPointsList() {
        return bottomPointsList;
    }

    public List<PointF> getTopCurveList() {
        return topCurveList;
    }

    public List<PointF> getBottomCurveList() {
        return bottomCurveList;
    }

    public List<RectF> getLeftRects() {
        return leftRects;
    }

    public List<RectF> getRightRects() {
        return rightRects;
    }

    public List<Vec4f> getLeftPointCrossLine() {
        return leftPointCrossLine;
    }

    public List<Vec4f> getRightPointCrossLine() {
        return rightPointCrossLine;
    }

    public void refresh() {
        invalidate();
    }

    private void drawPolyline(Canvas canvas, List<PointF> line) {
        for (int i = 1; i < line.size(); i++) {
            canvas.drawLine(line.get(i - 1).x, line.get(i - 1).y, line.get(i).x, line.get(i).y, linePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dx = 0, dy = 0;
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ImageView && child.getVisibility() == VISIBLE) {
                dx = child.getLeft() - getLeft();
                dy = child.getTop() - getTop();
                break;
            }
        }
        canvas.save();
        canvas.translate(dx, dy);
        drawPolyline(canvas, leftPoints);
        drawPolyline(canvas, rightPoints);
        drawPolyline(canvas, topCurveList);
        drawPolyline(canvas, bottomCurveList);
        List<PointF> handles = new ArrayList<>(leftPoints);
        handles.addAll(rightPoints);
        handles.addAll(topPointsList);
        handles.addAll(bottomPointsList);
        for (PointF p : handles) {
            canvas.drawCircle(p.x, p.y, pointRadius, handlePaint);
            canvas.drawCircle(p.x, p.y, pointRadius, linePaint);
        }
        canvas.restore();
    }
}
