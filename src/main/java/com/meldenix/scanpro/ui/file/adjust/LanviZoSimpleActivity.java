/*
 * Lets the user correct the four corners of a detected page quad drawn over a scaled content
 * image, then saves the result and runs the single-page processing step. The corners live in
 * editView in screen space, in the order left-top, right-top, right-down, left-down. After every
 * change, refreshPointViews rebuilds the eight handles (corners plus edge midpoints), their hit
 * squares and the lines between them. The base class drives touch through onTouchStart,
 * onTouchMove and onTouchEnd: a touch picks the nearest handle, and a move drags a corner or
 * slides an edge, with edges snapped by on_single_sorption. A non-convex result reverts to
 * originalPoints and locks touch until the next gesture. onCancel converts the corners back to
 * image coordinates on a worker thread, creates the DocEntity first when importing, runs
 * on_single_manual_finished and writes the new rect to Realm.
 */
package com.meldenix.scanpro.ui.file.adjust;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZOrientation;
import com.meldenix.scanpro.alg.CZPoint;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.alg.Vec4f;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.base.IndexActivity;
import com.meldenix.scanpro.ui.home.FileActivity;

import lanvizo.EdgeAdjustActivity;

import adjustview.AdjustPointView;

import checker.AccountSwitchChecker;

import app.event.CountEvent;
import app.event.DataEvent;
import app.event.EventType;
import app.event.ExitEvent;

import app.helper.MemoryUtil;

import util.BitmapUtils;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

public final class LanviZoSimpleActivity extends EdgeAdjustActivity {


    /**
     * True for the import flow. It enables the page-mode toggle, makes onCancel create the
     * DocEntity and copy the original image, and selects which sync call and events onDestroy
     * uses.
     */
    private boolean isImport;
    /**
     * Tag written to the new DocEntity only when sourceType is 2.
     */
    private String tagId;
    private String tagName;
    /**
     * Not read from the intent; in this class these are assigned only by createCategory, and they
     * are used for sourceType 0 and 2.
     */
    private String categoryId;
    private String categoryName;
    /**
     * Filled from the "categoryID" and "categoryName" extras and used only for sourceType 1.
     */
    private String typeCategoryId;
    private String typeCategoryName;
    /**
     * Value of the "type" extra, defaulting to 0; createCategory, saveDocEntity, onDestroy and
     * onCancel branch on 0, 1 and 2.
     */
    private int sourceType;
    /**
     * True when the held handle is an edge midpoint (odd index), which makes adjustPoints slide
     * the whole edge instead of moving one corner.
     */
    private boolean isSideEdge;
    /**
     * Cleared when a move yields a non-convex quad; while it is false isTouchLocked returns true,
     * and onTouchStart sets it back.
     */
    private boolean isPointsValid = true;
    /**
     * Screen-space corners snapshotted at the end of onContentReady; restored after an invalid
     * move and when the page-mode toggle returns to the detected edges.
     */
    private List<PointF> originalPoints = new ArrayList<>();
    /**
     * Index into getPointsWithMiddle: 0, 2, 4, 6 are corners 0 to 3, and 1, 3, 5, 7 are the
     * midpoints of edges 0-1, 1-2, 2-3 and 3-0; -1 means no handle is held. Halving it gives the
     * corner, or for a midpoint the edge's first corner.
     */
    private int selectedPointIndex = -1;
    /**
     * Created in onContentReady, so every method that touches it needs that callback to have run
     * first.
     */
    private AdjustPointView editView;
    /**
     * True while the quad comes from detection or user edits. It becomes false after the toggle
     * switches to the full-image rectangle, which makes onCancel use ScanType.NOTHING.
     */
    private boolean isAlgMode = true;

    /**
     * Rebuilds the eight lines between neighbouring handles, one per consecutive pair in
     * getPointsWithMiddle, with index 7 wrapping back to 0. Each line's ends come from
     * getEdgePoint on the two handles' rectangles, with orientations given in opposite pairs:
     * Right/Left along the top edge, Bottom/Top down the right edge, Left/Right along the bottom
     * and Top/Bottom up the left. It reads getPointRect, so updatePointRects must run first.
     */
    private void updateCrossLines() {
        editView.getPointCrossLines().clear();
        editView.getPointCrossLines().add(new Vec4f(
                getEdgePoint(editView.getPointRect().get(0), editView.getPointsWithMiddle().get(0), editView.getPointsWithMiddle().get(1), CZOrientation.Right),
                getEdgePoint(editView.getPointRect().get(1), editView.getPointsWithMiddle().get(0), editView.getPointsWithMiddle().get(1), CZOrientation.Left)
        ));

        editView.getPointCrossLines().add(new Vec4f(
                getEdgePoint(editView.getPointRect().get(1), editView.getPointsWithMiddle().get(1), editView.getPointsWithMiddle().get(2), CZOrientation.Right),
                getEdgePoint(editView.getPointRect().get(2), editView.getPointsWithMiddle().get(1), editView.getPointsWithMiddle().get(2), CZOrientation.Left)
        ));

        editView.getPointCrossLines().add(new Vec4f(
                getEdgePoint(editView.getPointRect().get(2), editView.getPointsWithMiddle().get(2), editView.getPointsWithMiddle().get(3), CZOrientation.Bottom),
                getEdgePoint(editView.getPointRect().get(3), editView.getPointsWithMiddle().get(2), editView.getPointsWithMiddle().get(3), CZOrientation.Top)
        ));
        editView.getPointCrossLines().add(new Vec4f(
                getEdgePoint(editView.getPointRect().get(3), editView.getPointsWithMiddle().get(3), editView.getPointsWithMiddle().get(4), CZOrientation.Bottom),
                getEdgePoint(editView.getPointRect().get(4), editView.getPointsWithMiddle().get(3), editView.getPointsWithMiddle().get(4), CZOrientation.Top)
        ));
        editView.getPointCrossLines().add(new Vec4f(
                getEdgePoint(editView.getPointRect().get(4), editView.getPointsWithMiddle().get(4), editView.getPointsWithMiddle().get(5), CZOrientation.Left),
                getEdgePoint(editView.getPointRect().get(5), editView.getPointsWithMiddle().get(4), editView.getPointsWithMiddle().get(5), CZOrientation.Right)
        ));
        editView.getPointCrossLines().add(new Vec4f(
                getEdgePoint(editView.getPointRect().get(5), editView.getPointsWithMiddle().get(5), editView.getPointsWithMiddle().get(6), CZOrientation.Left),
                getEdgePoint(editView.getPointRect().get(6), editView.getPointsWithMiddle().get(5), editView.getPointsWithMiddle().get(6), CZOrientation.Right)
        ));
        editView.getPointCrossLines().add(new Vec4f(
                getEdgePoint(editView.getPointRect().get(6), editView.getPointsWithMiddle().get(6), editView.getPointsWithMiddle().get(7), CZOrientation.Top),
                getEdgePoint(editView.getPointRect().get(7), editView.getPointsWithMiddle().get(6), editView.getPointsWithMiddle().get(7), CZOrientation.Bottom)
        ));
        editView.getPointCrossLines().add(new Vec4f(
                getEdgePoint(editView.getPointRect().get(7), editView.getPointsWithMiddle().get(7), editView.getPointsWithMiddle().get(0), CZOrientation.Top),
                getEdgePoint(editView.getPointRect().get(0), editView.getPointsWithMiddle().get(7), editView.getPointsWithMiddle().get(0), CZOrientation.Bottom)
        ));
    }

    /**
     * Builds one square hit area of side getRegionRatio, centred on each of the eight handles and
     * kept in the same order as getPointsWithMiddle. For a handle at (50, 80) with a ratio of 40,
     * the square spans 30..70 by 60..100.
     */
    private void updatePointRects() {
        editView.getPointRect().clear();
        for (PointF point : editView.getPointsWithMiddle()) {
            //编辑4个角点和4个中点的矩形，判断 Touch要点击在矩形内
            float left = point.x - getRegionRatio() / 2;

            float top = point.y - getRegionRatio() / 2;

            float right = left + getRegionRatio();

            float bottom = top + getRegionRatio();

            editView.getPointRect().add(new RectF(left, top, right, bottom));
        }
    }

    /**
     * The order matters: midpoints are derived from the corners, rectangles from the midpoint
     * list, and cross lines from both. Callers still call editView.redraw() afterwards to show the
     * result.
     */
    private void refreshPointViews() {
        updatePointsWithMiddle();
        updatePointRects();
        updateCrossLines();
    }

    /**
     * 更新所有编辑点（角点 + 中点）
     */
    private void updatePointsWithMiddle() {
        // Interleaves each corner with the midpoint of the edge to the next corner, the last
        // corner pairing with corner 0, giving eight entries: corner0, mid 0-1, corner1, mid 1-2,
        // corner2, mid 2-3, corner3, mid 3-0. The minimum plus half the absolute difference equals
        // the average, so (10, 40) and (30, 20) give (10 + 10, 20 + 10) = (20, 30).
        editView.getPointsWithMiddle().clear();
        int index = 0;
        for (PointF point : editView.getPoints()) {
            //1 3 5 7 添加角点两个中间点位置 0,1 1,2 2，3 3,4
            int nextIndex = index + 1;
            PointF nextPoint = (index == editView.getPoints().size() - 1) ? editView.getPoints().get(0) : editView.getPoints().get(nextIndex);
            editView.getPointsWithMiddle().add(point);
            editView.getPointsWithMiddle().add(new PointF(
                    Math.min(point.x, nextPoint.x) + Math.abs(point.x - nextPoint.x) / 2,
                    Math.min(point.y, nextPoint.y) + Math.abs(point.y - nextPoint.y) / 2
            ));
            index++;
        }
    }

    /**
     * 移动顶点
     */
    private void movePoints(float offset) {
        // 1. 复制原始点列表
        List<PointF> points = copyPoints(editView.getPoints());

        // 2. 根据选中的点索引进行移动
        switch (selectedPointIndex) {
            // Slides one edge by offset while its two neighbouring edges keep their lines. Indices
            // 1 and 5 shift the edge in y, and 3 and 7 shift it in x. Each of the edge's corners
            // becomes the point intersectLines returns for the shifted segment and one adjacent
            // edge. For index 1 with corners (0, 10) and (100, 10) and offset 5, the shifted
            // segment runs (0, 15) to (100, 15) and is intersected with edges 0-3 and 1-2. There
            // is no default branch, so other indices set the copy back unchanged.
            case 1:// 移动边 0-1
                // 计算新线段的起点和终点
                PointF start1 = new PointF(points.get(0).x, points.get(0).y + offset);
                PointF end1 = new PointF(points.get(1).x, points.get(1).y + offset);
                // 计算新的点
                PointF newPoint1 = intersectLines(
                        new Vec4f(points.get(0), points.get(3)),
                        new Vec4f(start1, end1));
                PointF newPoint2 = intersectLines(
                        new Vec4f(points.get(1), points.get(2)),
                        new Vec4f(start1, end1));
                // 更新顶点
                points.get(0).set(newPoint1.x, newPoint1.y);
                points.get(1).set(newPoint2.x, newPoint2.y);
                // Top-edge clamp: a corner that reaches y <= 0 is pinned at 0, and offset is
                // subtracted again from the other corner of the edge.
                if (points.get(0).y <= 0) {
                    LogUtils.e("1111111111");
                    points.get(0).y = 0;
                    points.get(1).y -= offset;
                }
                if (points.get(1).y <= 0) {
                    LogUtils.e("22222222222");

                    points.get(1).y = 0;
                    points.get(0).y -= offset;
                }
                break;
            case 3:// 移动边 1-2
                // 计算新线段的起点和终点
                PointF start3 = new PointF(points.get(1).x + offset, points.get(1).y);
                PointF end3 = new PointF(points.get(2).x + offset, points.get(2).y);

                // 计算新的点
                PointF newPoint3 = intersectLines(
                        new Vec4f(points.get(0), points.get(1)),
                        new Vec4f(start3, end3));
                PointF newPoint4 = intersectLines(
                        new Vec4f(points.get(2), points.get(3)),
                        new Vec4f(start3, end3));

                // 更新顶点
                points.get(1).set(newPoint3.x, newPoint3.y);
                points.get(2).set(newPoint4.x, newPoint4.y);
                // Right-edge clamp against the content bitmap width, following the same pinning
                // pattern; the bottom and left cases below use the height and 0.
                if (points.get(2).x >= getContentBitmap().getWidth()) {
                    LogUtils.e("3333333", offset);

                    points.get(2).x = getContentBitmap().getWidth();
                    points.get(1).x -= offset;
                }
                if (points.get(1).x >= getContentBitmap().getWidth()) {
                    LogUtils.e("44444");

                    points.get(1).x = getContentBitmap().getWidth();
                    points.get(2).x -= offset;
                }
                break;
            case 5: // 移动边 2-3
                // 计算新线段的起点和终点
                PointF start5 = new PointF(points.get(2).x, points.get(2).y + offset);
                PointF end5 = new PointF(points.get(3).x, points.get(3).y + offset);

                // 计算新的点
                PointF newPoint5 = intersectLines(
                        new Vec4f(points.get(1), points.get(2)),
                        new Vec4f(start5, end5));
                PointF newPoint6 = intersectLines(
                        new Vec4f(points.get(0), points.get(3)),
                        new Vec4f(start5, end5));

                // 更新顶点
                points.get(2).set(newPoint5.x, newPoint5.y);
                points.get(3).set(newPoint6.x, newPoint6.y);
                if (points.get(2).y >= getContentBitmap().getHeight()) {

                    LogUtils.e("55555555", offset);

                    points.get(2).y = getContentBitmap().getHeight();
                    points.get(3).y -= offset;
                }
                if (points.get(3).y >= getContentBitmap().getHeight()) {

                    LogUtils.e("6666666", offset);
                    points.get(3).y = getContentBitmap().getHeight();
                    points.get(2).y -= offset;
                }
                break;
            case 7: // 移动边 3-0
                PointF start7 = new PointF(points.get(0).x + offset, points.get(0).y);
                PointF end7 = new PointF(points.get(3).x + offset, points.get(3).y);
                // 计算新的点
                PointF newPoint7 = intersectLines(
                        new Vec4f(points.get(0), points.get(1)),
                        new Vec4f(start7, end7));
                PointF newPoint8 = intersectLines(
                        new Vec4f(points.get(2), points.get(3)),
                        new Vec4f(start7, end7));

                // 更新顶点
                points.get(0).set(newPoint7.x, newPoint7.y);
                points.get(3).set(newPoint8.x, newPoint8.y);
                if (points.get(3).x <= 0) {

                    LogUtils.e("77777777", offset);

                    points.get(3).x = 0;
                    points.get(0).x -= offset;
                }
                if (points.get(0).x <= 0) {

                    LogUtils.e("88888888", offset);

                    points.get(0).x = 0;
                    points.get(3).x -= offset;
                }
                break;
        }

        editView.setPoints(points);
    }

    /**
     * 移动顶点
     */
    private void adjustPoints() {
        // Applies the current drag, checks convexity, clamps the held corner and updates the
        // magnifier, then redraws. For an edge, the delta since the last touch is used: y for the
        // top and bottom (1, 5), x for the right and left (3, 7). For a corner, the point is
        // placed at the touch position minus the grab offset stored by selectNearestPoint.
        if (isSideEdge) {

            movePoints(selectedPointIndex == 1 || selectedPointIndex == 5 ? getTouchPoint().y - getLastTouchPoint().y : getTouchPoint().x - getLastTouchPoint().x);

            //匹配锚点
            Args args = new Args();
            // on_single_sorption works in image coordinates, so each corner is converted with
            // screenToImage here, and the result is converted back with imageToScreen.
            args.setLeftTopP(new CZPoint(screenToImage(editView.getPoints().get(0).x), screenToImage(editView.getPoints().get(0).y)));
            args.setRightTopP(new CZPoint(screenToImage(editView.getPoints().get(1).x), screenToImage(editView.getPoints().get(1).y)));
            args.setRightDownP(new CZPoint(screenToImage(editView.getPoints().get(2).x), screenToImage(editView.getPoints().get(2).y)));
            args.setLeftDownP(new CZPoint(screenToImage(editView.getPoints().get(3).x), screenToImage(editView.getPoints().get(3).y)));

            int lineIndex;
            // Maps the midpoint handle to the edge number for the snapping call: 1 gives 0 (top),
            // 3 gives 1 (right), 5 gives 2 (bottom), and anything else, which is 7 here, gives 3
            // (left).
            switch (selectedPointIndex) {
                case 1:
                    lineIndex = 0;
                    break;
                case 3:
                    lineIndex = 1;
                    break;
                case 5:
                    lineIndex = 2;
                    break;
                default:
                    lineIndex = 3;
                    break;
            }
            // The touch minus the grab offset is where the finger puts the handle; it is sent in
            // image coordinates along with the edge number.
            Args anchor_data = CZSaoMiao_Alg.getInstance(this).on_single_sorption(args, (int) screenToImage(getTouchPoint().x - getMaxRegionSize().getWidth()), (int) screenToImage(getTouchPoint().y - getMaxRegionSize().getHeight()), lineIndex);
            // Corners are replaced only when the call reports a snap; otherwise the edge keeps the
            // position movePoints gave it.
            if (anchor_data.isHasSorption()) {
                List<PointF> newPoints = new ArrayList<>();
                newPoints.add(new PointF(imageToScreen(anchor_data.getLeftTopP().getX()), imageToScreen(anchor_data.getLeftTopP().getY())));
                newPoints.add(new PointF(imageToScreen(anchor_data.getRightTopP().getX()), imageToScreen(anchor_data.getRightTopP().getY())));
                newPoints.add(new PointF(imageToScreen(anchor_data.getRightDownP().getX()), imageToScreen(anchor_data.getRightDownP().getY())));
                newPoints.add(new PointF(imageToScreen(anchor_data.getLeftDownP().getX()), imageToScreen(anchor_data.getLeftDownP().getY())));
                editView.setPoints(newPoints);
            }

        } else {
            // Halving the even handle index gives the corner (4 gives corner 2). Subtracting the
            // grab offset keeps the handle at the same distance from the finger: grabbed at (100,
            // 50) with the touch at (104, 47), the offset is (4, -3), so a finger at (120, 60)
            // puts the corner at (116, 63).
            PointF point = editView.getPoints().get(selectedPointIndex / 2);// 将点击的点设置成选中点
            point.x = getTouchPoint().x - getMaxRegionSize().getWidth(); // 将点设置成 点x位置-半径（size）的宽度，点的坐标就在点击的位置
            point.y = getTouchPoint().y - getMaxRegionSize().getHeight(); // 将点设置成 点y位置-半径（size）的高度
        }


        // 检查新的四边形是否仍然有效
        if (!isQuadrilateralValid()) {
            // The quad reverts to originalPoints, the starting quad rather than the state before
            // this move, and isTouchLocked returns true until the next onTouchStart.
            isPointsValid = false;
            editView.setPoints(copyPoints(originalPoints));
        }

        if (selectedPointIndex != -1) {
            // Clamps corner selectedPointIndex / 2 into 0..width by 0..height of the content
            // bitmap; for an edge drag this is the edge's first corner, so index 3 clamps corner
            // 1.
            if (editView.getPoints().get(selectedPointIndex / 2).x <= 0) {
                editView.getPoints().get(selectedPointIndex / 2).x = 0;
            }
            if (editView.getPoints().get(selectedPointIndex / 2).y <= 0) {
                editView.getPoints().get(selectedPointIndex / 2).y = 0;
            }
            if (editView.getPoints().get(selectedPointIndex / 2).x >= getContentBitmap().getWidth()) {
                editView.getPoints().get(selectedPointIndex / 2).x = getContentBitmap().getWidth();
            }
            if (editView.getPoints().get(selectedPointIndex / 2).y >= getContentBitmap().getHeight()) {
                editView.getPoints().get(selectedPointIndex / 2).y = getContentBitmap().getHeight();
            }
            // The magnifier image, its cross lines and the magnifier follow corners only. Midpoint drags skip
            // them.
            if (!isSideEdge) {
                // The two magnifier lines are positioned from the image's new X and Y, so they
                // must be set after it.
                getBinding().magnifierImage.setX(editView.getPoints().get(selectedPointIndex / 2).x + getAnchorPoint().x - getLargeHandleSize());
                getBinding().magnifierImage.setY(editView.getPoints().get(selectedPointIndex / 2).y + getAnchorPoint().y - getMaxHandleSize());
                getBinding().magnifierHorizontalLine.setX(getBinding().magnifierImage.getX() + getSmallHandleSize());
                getBinding().magnifierHorizontalLine.setY(getBinding().magnifierImage.getY() + getMediumHandleSize());
                getBinding().magnifierVerticalLine.setX(getBinding().magnifierImage.getX() + getMediumHandleSize());
                getBinding().magnifierVerticalLine.setY(getBinding().magnifierImage.getY() + getSmallHandleSize());
                getBinding().magnifierLayout.setVisibility(View.VISIBLE);
                showMagnifier(editView.getPoints().get(selectedPointIndex / 2).x, editView.getPoints().get(selectedPointIndex / 2).y);
            }
        }
        // Handles, hit squares and cross lines are rebuilt from the resulting corners on every
        // move, including reverted ones, before the redraw.
        refreshPointViews();
        editView.redraw();
    }

    //检查移动后是否是一个凸边形
    private boolean isQuadrilateralValid() {
        // x2/y2 hold corner 3 and x3/y3 hold corner 2. The first pair of products shares a sign
        // when corners 1 and 3 lie on opposite sides of diagonal 0-2; the second pair does the
        // same for corners 2 and 0 around diagonal 1-3. Both must hold, and zero fails. For (0,0),
        // (10,0), (10,10), (0,10) all four values are 100; swapping the last two corners makes
        // crossProduct1 -100, so the check fails.
        List<PointF> point = editView.getPoints();
        float x0, y0, x1, y1, x2, y2, x3, y3;
        x0 = point.get(0).x; // 固定起点
        y0 = editView.getPoints().get(0).y; // 固定起点
        x1 = editView.getPoints().get(1).x;
        y1 = editView.getPoints().get(1).y;
        x2 = editView.getPoints().get(3).x;
        y2 = editView.getPoints().get(3).y;
        x3 = editView.getPoints().get(2).x;
        y3 = editView.getPoints().get(2).y;
        // 计算向量叉积
        float crossProduct0 = (x1 - x0) * (y3 - y0) - (y1 - y0) * (x3 - x0);
        float crossProduct1 = (x3 - x0) * (y2 - y0) - (x2 - x0) * (y3 - y0);
        float crossProduct2 = (x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1);
        float crossProduct3 = (x2 - x1) * (y0 - y1) - (x0 - x1) * (y2 - y1);

        // 检查两组叉积的乘积是否都大于0
        return (crossProduct0 * crossProduct1 > 0) && (crossProduct2 * crossProduct3 > 0);
    }

    //查找最近的点
    private void selectNearestPoint() {
        // 记录每个点的距离
        Map<Integer, Float> distanceMap = new LinkedHashMap<>();
        // Only handles within getTouchOffset of the touch on both axes count (a square test, not a
        // circle), scored by |dx| + |dy|. The LinkedHashMap keeps index order and the strict <
        // keeps the first minimum, so on a tie the lower index wins. For example, a touch at (105,
        // 98) with handle 0 at (100, 100) and handle 1 at (110, 100) scores 7 and 7, and index 0
        // is chosen.
        int index = 0;
        for (PointF point : editView.getPointsWithMiddle()) {
            float distX = Math.abs(getTouchPoint().x - point.x);
            float distY = Math.abs(getTouchPoint().y - point.y);
            //触摸点在编辑点的触摸范围内
            if (distX <= getTouchOffset() && distY <= getTouchOffset()) {
                distanceMap.put(index, (distX + distY));
            }
            index++;
        }
        // With no handle in reach the index stays -1, so onTouchMove ignores the gesture;
        // isSideEdge keeps its old value but is not read in that case.
        if (distanceMap.isEmpty()) {
            // 无符合条件的点
            selectedPointIndex = -1;
        } else {
            int minPosition = -1;
            float minValue = 0;
            for (Map.Entry<Integer, Float> entry : distanceMap.entrySet()) {
                if (minPosition == -1 || (entry.getValue() < minValue)) {
                    minValue = entry.getValue();
                    minPosition = entry.getKey();
                }
            }
            selectedPointIndex = minPosition;

            isSideEdge = selectedPointIndex == 1 || selectedPointIndex == 3 || selectedPointIndex == 5 || selectedPointIndex == 7;

            // Stores this grab's offset, the touch minus the handle centre, which every move in
            // the gesture reuses to keep the handle under the same part of the finger.
            setMaxRegionSize(new SizeF(getTouchPoint().x - editView.getPointsWithMiddle().get(minPosition).x, getTouchPoint().y - editView.getPointsWithMiddle().get(minPosition).y));
        }
    }

    /**
     * Acts only when no category name is set and the source is 0 or 2. It finds the first name
     * unused by a non-deleted category by trying the base literal, then the literal followed by 1,
     * 2, 3 and so on; if the base and base+1 both exist, base+2 is chosen. It creates that
     * category with a random UUID id and millisecond timestamps. Its caller, saveDocEntity,
     * invokes it inside executeTransaction on the same thread.
     */
    private void createCategory() {
        if (AccountSwitchChecker.isEmpty(categoryName)) {
            if (sourceType == 0 || sourceType == 2) {
                // Posted before the category is created; onDestroy later posts ADD_CATEGORY for
                // the same source types.
                EventBus.getDefault().post(new DataEvent(EventType.ADD_CATEGORY_HIDE));
                Realm realm = Realm.getDefaultInstance();
                CategoryEntity temp = realm.where(CategoryEntity.class).equalTo("categoryName", "文档").equalTo("isDelete", 0).findFirst();
                String tempName = "文档";
                int num = 0;
                while (AccountSwitchChecker.isNotEmpty(temp)) {
                    long now = System.currentTimeMillis();
                    num++;
                    tempName = "文档" + num;
                    temp = realm.where(CategoryEntity.class).equalTo("categoryName", tempName).equalTo("isDelete", 0).findFirst();
                    LogUtils.d(System.currentTimeMillis() - now);
                }
                categoryName = tempName;
                categoryId = UUID.randomUUID().toString();
                CategoryEntity categoryEntity = realm.createObject(CategoryEntity.class, categoryId);
                categoryEntity.setUserID(getCurrentUserId());
                categoryEntity.setDirty(1);
                categoryEntity.setCategoryName(categoryName);
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis()));
                categoryEntity.setCreateTime(date);
                categoryEntity.setUpdateTime(date);
                realm.close();
            }
        }
    }

    /**
     * Creates the DocEntity for an import. Nothing is written unless both FileUtils calls return true.
     * All file paths share the prefix userDataPath + fileId with suffixes .base, .baseSmall,
     * .original, .small or none, plus .jpg.
     */
    private void saveDocEntity(Realm realm) {
        // The whole insert runs in one Realm transaction on the calling thread, which is
        // onCancel's worker thread. The new rect holds the detected corners from getArgs() in
        // image coordinates, as LT x, LT y, RT x, RT y, RD x, RD y, LD x, LD y; onCancel
        // overwrites it with the edited corners right afterwards.
        realm.executeTransaction(transactionRealm -> {
            if (com.blankj.utilcode.util.FileUtils.createOrExistsDir(getUserDataPath())) {
                // Runs before the copy, so a category can be created even when the copy then fails
                // and no DocEntity is written.
                createCategory();
                LogUtils.e(getOriginalImagePath(), getUserDataPath() + getFileId() + ".original.jpg");
                if (com.blankj.utilcode.util.FileUtils.copy(getOriginalImagePath(), getUserDataPath() + getFileId() + ".original.jpg")) {
                    DocEntity entity = new DocEntity();
                    entity.setFileID(getFileId());
                    entity.setBucket("example-saomiao");
                    entity.setUuid(UUID.randomUUID().toString());
                    entity.setEnhanceMode(0);
                    entity.setUserID(getCurrentUserId());
                    // Source 0 files under the category from createCategory or the one already
                    // set. Source 1 uses the category from the intent and sets nameTemp. Source 2
                    // is like 0 plus the tag. Any other value leaves category and tag unset.
                    switch (sourceType) {
                        case 0:
                            entity.setCategoryID(categoryId);
                            entity.setCategoryName(categoryName);
                            break;
                        case 1:
                            entity.setNameTemp(1);
                            entity.setCategoryID(typeCategoryId);
                            entity.setCategoryName(typeCategoryName);
                            break;
                        case 2:
                            entity.setTagId(tagId);
                            entity.setTagName(tagName);
                            entity.setCategoryID(categoryId);
                            entity.setCategoryName(categoryName);
                            break;
                    }
                    entity.setNewAdd(1);
                    entity.setBucket("scan_pro_android");
                    entity.setFileType(0);
                    entity.setDirty(1);
                    entity.setBaseImagePath(getUserDataPath() + getFileId() + ".base.jpg");
                    entity.setBaseSmallImagePath(getUserDataPath() + getFileId() + ".baseSmall.jpg");
                    entity.setOriginalImagePath(getUserDataPath() + getFileId() + ".original.jpg");
                    entity.setProcessSmallImagePath(getUserDataPath() + getFileId() + ".small.jpg");
                    entity.setProcessImagePath(getUserDataPath() + getFileId() + ".jpg");
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis()));
                    entity.setCreateTime(date);
                    entity.setUpdateTime(date);
                    entity.setTakePhotoTime(date);
                    RealmList<Float> rects = new RealmList<>();
                    rects.add(getArgs().getLeftTopP().getX());
                    rects.add(getArgs().getLeftTopP().getY());
                    rects.add(getArgs().getRightTopP().getX());
                    rects.add(getArgs().getRightTopP().getY());
                    rects.add(getArgs().getRightDownP().getX());
                    rects.add(getArgs().getRightDownP().getY());
                    rects.add(getArgs().getLeftDownP().getX());
                    rects.add(getArgs().getLeftDownP().getY());
                    for (Float rect : rects) {
                        LogUtils.e(rect);
                    }
                    entity.setRect(rects);
                    realm.copyToRealm(entity);
                }
            }
        });
    }

    /**
     * 类型转换为ColorType
     *
     * @param type 0 自动增强   1  黑白     2  去背景
     * @return 颜色类型
     */
    private CZSaoMiao_Alg.ColorType toColorType(int type) {
        // Any value outside 0 to 2, including negatives, maps to NO_TRANS.
        switch (type) {
            case 0:
                return CZSaoMiao_Alg.ColorType.AUTO;
            case 1:
                return CZSaoMiao_Alg.ColorType.BW;
            case 2:
                return CZSaoMiao_Alg.ColorType.BG_WHITEN;
            default:
                return CZSaoMiao_Alg.ColorType.NO_TRANS;
        }
    }

    @Override
    public void initViews() {
        // The file id and original image path go to the base class, where loadArgs and the save
        // path read them later; only imports get the page-mode bar.
        isImport = getIntent().getBooleanExtra("isImport", false);
        tagId = getIntent().getStringExtra("tagId");
        tagName = getIntent().getStringExtra("tagName");
        typeCategoryId = getIntent().getStringExtra("categoryID");
        typeCategoryName = getIntent().getStringExtra("categoryName");
        sourceType = getIntent().getIntExtra("type", 0);
        setFileId(getIntent().getStringExtra("fileID"));

        setOriginalImagePath(getIntent().getStringExtra("originalImagePath"));


        if (isImport) {
            //如果是导入
            getBinding().pageModeIcon.setBackground(getResources().getDrawable(R.mipmap.all_page_icon));
            getBinding().pageModeText.setText(getString(R.string.all_page));
            getBinding().pageModeIcon.setVisibility(View.VISIBLE);
            getBinding().pageModeText.setVisibility(View.VISIBLE);
            getBinding().pageModeBar.setVisibility(View.VISIBLE);
            // Switches between the full content-bitmap rectangle and the quad in originalPoints.
            // The icon and label are set from isAlgMode before it flips, so they show the mode the
            // next tap switches to.
            getBinding().pageModeBar.setOnClickListener(view -> {
                // alg_page ---> all_page  算法找边 --- >  手动找边
                if (isAlgMode) {
                    LogUtils.e(editView.getPoints());
                    // Full-image corners in screen space, in the same LT, RT, RD, LD order as the
                    // detected corners.
                    editView.setPoints(CollectionsKt.mutableListOf(
                            new PointF(0, 0),
                            new PointF(getContentBitmap().getWidth(), 0),
                            new PointF(getContentBitmap().getWidth(), getContentBitmap().getHeight()),
                            new PointF(0, getContentBitmap().getHeight())
                    ));
                } else {
                    LogUtils.e(editView.getPoints());
                    editView.setPoints(copyPoints(originalPoints));
                }
                refreshPointViews();
                editView.redraw();
                getBinding().pageModeIcon.setBackground(isAlgMode ? getResources().getDrawable(R.mipmap.alg_page_icon) : getResources().getDrawable(R.mipmap.all_page_icon));
                getBinding().pageModeText.setText(getString(isAlgMode ? R.string.alg_page : R.string.all_page));
                isAlgMode = !isAlgMode;
            });
        } else {
            getBinding().pageModeIcon.setVisibility(View.INVISIBLE);
            getBinding().pageModeText.setVisibility(View.INVISIBLE);
            getBinding().pageModeBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the handle overlay and loads the starting corners. originalPoints is copied only
     * after the corners are set, so every revert returns to this starting quad.
     */
    @Override
    public void onContentReady() {
        // 初始化编辑视图
        editView = new AdjustPointView(this);

        editView.setId(R.id.LanviZoSimplePointView);
        getBinding().contentLayout.addView(editView);
        ConstraintSet constraintSet = new ConstraintSet();
        // ConstraintSet side constants 6, 3, 7 and 4 are START, TOP, END and BOTTOM, so the
        // overlay is centred on the content image and is getTouchOffset larger than the bitmap on
        // every side.
        constraintSet.connect(editView.getId(), 6, getContentImageView().getId(), 6);
        constraintSet.connect(editView.getId(), 3, getContentImageView().getId(), 3);
        constraintSet.connect(editView.getId(), 7, getContentImageView().getId(), 7);
        constraintSet.connect(editView.getId(), 4, getContentImageView().getId(), 4);
        constraintSet.constrainWidth(editView.getId(), getContentBitmap().getWidth() + getTouchOffset() * 2);
        constraintSet.constrainHeight(editView.getId(), getContentBitmap().getHeight() + getTouchOffset() * 2);
        constraintSet.applyTo(getBinding().contentLayout);

        Realm realm = Realm.getDefaultInstance();
        // A saved entity with a non-empty rect takes precedence over detection. Its rect is read
        // as four image-space x, y pairs, so it must hold at least eight entries. A missing entity
        // or an empty rect falls back to getArgs().
        DocEntity adjust_entity = realm.where(DocEntity.class).equalTo("fileID", getFileId()).equalTo("isDelete", 0).findFirst();
        if (adjust_entity != null) {
            LogUtils.e(adjust_entity.getRect());

            if (adjust_entity.getRect() == null || adjust_entity.getRect().isEmpty()) {
                editView.setPoints(
                        CollectionsKt.mutableListOf(
                                new PointF(imageToScreen(0 + getArgs().getLeftTopP().getX()), imageToScreen(0 + getArgs().getLeftTopP().getY())),
                                new PointF(imageToScreen(0 + getArgs().getRightTopP().getX()), imageToScreen(0 + getArgs().getRightTopP().getY())),
                                new PointF(imageToScreen(0 + getArgs().getRightDownP().getX()), imageToScreen(0 + getArgs().getRightDownP().getY())),
                                new PointF(imageToScreen(0 + getArgs().getLeftDownP().getX()), imageToScreen(0 + getArgs().getLeftDownP().getY()))
                        )
                );
            } else {
                LogUtils.e(adjust_entity.getRect());
                String origin_string = "";
                for (Float origin : adjust_entity.getRect()) {
                    origin_string += origin + ",";
                }
                LogUtils.e(origin_string);
                editView.setPoints(
                        CollectionsKt.mutableListOf(
                                new PointF(imageToScreen(adjust_entity.getRect().get(0)), imageToScreen(adjust_entity.getRect().get(1))),
                                new PointF(imageToScreen(adjust_entity.getRect().get(2)), imageToScreen(adjust_entity.getRect().get(3))),
                                new PointF(imageToScreen(adjust_entity.getRect().get(4)), imageToScreen(adjust_entity.getRect().get(5))),
                                new PointF(imageToScreen(adjust_entity.getRect().get(6)), imageToScreen(adjust_entity.getRect().get(7)))
                        )
                );
            }

        } else {
            editView.setPoints(
                    CollectionsKt.mutableListOf(
                            new PointF(imageToScreen(0 + getArgs().getLeftTopP().getX()), imageToScreen(0 + getArgs().getLeftTopP().getY())),
                            new PointF(imageToScreen(0 + getArgs().getRightTopP().getX()), imageToScreen(0 + getArgs().getRightTopP().getY())),
                            new PointF(imageToScreen(0 + getArgs().getRightDownP().getX()), imageToScreen(0 + getArgs().getRightDownP().getY())),
                            new PointF(imageToScreen(0 + getArgs().getLeftDownP().getX()), imageToScreen(0 + getArgs().getLeftDownP().getY()))
                    )
            );
        }
        realm.close();
        originalPoints = copyPoints(editView.getPoints());

        refreshPointViews();
        editView.redraw();

        // Hands the overlay to the base class for touch handling once its points and handles are
        // built.
        setPointEventView(editView);
    }

    @Override
    public void onTouchStart() {
        // Each gesture starts unlocked and selects again, so an invalid move in the previous
        // gesture does not carry over.
        isPointsValid = true;
        selectNearestPoint();
    }

    @Override
    public void onTouchMove(boolean isTouching) {
        // Moves that start with no handle in reach are ignored.
        if (selectedPointIndex != -1) {
            adjustPoints();

        }
    }

    @Override
    public void onTouchEnd() {
        hideOverlay();
    }

    @Override
    public Args loadArgs() {
        // Runs preprocessing on the original image with the currently available memory in MB. The
        // returned corners are the fallback starting quad in onContentReady and the rect saved for
        // new imports.
        return CZSaoMiao_Alg.getInstance(this).before_single_manual_process(getOriginalImagePath(), MemoryUtil.getAvailableMemoryMb(this));
    }

    /**
     * Only finishes; the save path is in onCancel.
     */
    @Override
    public void onConfirm() {
        finish();
    }

    @Override
    public boolean isTouchLocked() {
        return !isPointsValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Imports start a sync through startSyncIfNeeded, and edits of an existing page through
        // startAutoSyncIfNeeded.
        if (isImport) {
            startSyncIfNeeded();
        } else {
            startAutoSyncIfNeeded();
        }
        if (isImport) {
            // 导入流程退出时刷新数据和首页计数
            if (sourceType == 0 || sourceType == 2) {
                // Category and file-count events, the latter with a count of one file, go out only
                // for imports from sources 0 and 2.
                EventBus.getDefault().post(new DataEvent(EventType.ADD_CATEGORY));
                EventBus.getDefault().post(new CountEvent(EventType.ADD_FILES, 1));
            }
        }
    }

    @Override
    public void onCancel() {
        // Saves the edit. The work runs on a new thread behind a progress dialog, and UI steps
        // return through getHandler(). Corners are divided by getScale to get image coordinates:
        // with a scale of 0.5, a screen corner at (200, 100) becomes (400, 200).
        showProgressDialog(true);
        new Thread(() -> {
            Args args = new Args();

            args.setScanType(CZSaoMiao_Alg.ScanType.SINGLE);

            //缩到原图的位置
            args.setLeftTopP(new CZPoint(editView.getPoints().get(0).x / getScale(), editView.getPoints().get(0).y / getScale()));
            args.setRightTopP(new CZPoint(editView.getPoints().get(1).x / getScale(), editView.getPoints().get(1).y / getScale()));
            args.setRightDownP(new CZPoint(editView.getPoints().get(2).x / getScale(), editView.getPoints().get(2).y / getScale()));
            args.setLeftDownP(new CZPoint(editView.getPoints().get(3).x / getScale(), editView.getPoints().get(3).y / getScale()));

            Realm realm = Realm.getDefaultInstance();
            // For imports the DocEntity is created first so the lookup below can find it; if
            // nothing was written, the lookup returns null and the dialog is simply dismissed.
            if (isImport) {
                saveDocEntity(realm);
            }
            DocEntity entity = realm.where(DocEntity.class).equalTo("fileID", getFileId()).findFirst();
            if (entity == null) {
                realm.close();
                getHandler().post(() -> BaseActivity.dismissProgressDialog$default(this, false, 1, null));
                return;
            }
            String folderName = entity.getOriginalImagePath();
            int colorType = entity.getEnhanceMode();
            String baseImage = entity.getBaseImagePath();
            String baseSmallImage = entity.getBaseSmallImagePath();
            String processImage = entity.getProcessImagePath();
            String processSmallImage = entity.getProcessSmallImagePath();
            args.setColorType(toColorType(colorType));
            // After the toggle to the full-image rectangle, the corners are passed with
            // ScanType.NOTHING instead of SINGLE.
            if (!isAlgMode) {
                //自动找边---》手动找边 不跑算法
                args.setScanType(CZSaoMiao_Alg.ScanType.NOTHING);
            }
            // Passes the base, processed and small image paths stored on the entity to the
            // processing call, on this worker thread and before the transaction records the new
            // rect.
            CZSaoMiao_Alg.getInstance(this).on_single_manual_finished(args, baseImage, processImage, baseSmallImage, processSmallImage);
            realm.executeTransaction(transactionRealm -> {
                if (isImport) {
                    // The file size is read from the .base.jpg path built from userDataPath and
                    // fileId.
                    entity.setFileSize(String.valueOf(com.blankj.utilcode.util.FileUtils.getFileLength(getUserDataPath() + getFileId() + ".base.jpg")));
                }
                entity.setDirty(1);
                // Every save sets the dirty flag, a new uuid and an update time, even when the
                // corners did not change.
                entity.setUuid(UUID.randomUUID().toString());
                entity.setUpdateTime(getCurrentTimeString());
                // Stored in the same eight-float layout that onContentReady reads back.
                RealmList<Float> rects = new RealmList<>();
                rects.add(editView.getPoints().get(0).x / getScale());
                rects.add(editView.getPoints().get(0).y / getScale());
                rects.add(editView.getPoints().get(1).x / getScale());
                rects.add(editView.getPoints().get(1).y / getScale());
                rects.add(editView.getPoints().get(2).x / getScale());
                rects.add(editView.getPoints().get(2).y / getScale());
                rects.add(editView.getPoints().get(3).x / getScale());
                rects.add(editView.getPoints().get(3).y / getScale());
                for (Float rect : rects) {
                    LogUtils.e(rect);
                }
                entity.setRect(rects);
            });
            realm.close();
            // Posted from the worker thread after the Realm is closed.
            EventBus.getDefault().post(new ExitEvent(EventType.ADJUST));
            getHandler().post(() -> {
                BaseActivity.dismissProgressDialog$default(this, false, 1, null);
                // Imports from source 0 return to IndexActivity and other imports to FileActivity;
                // finishToActivity with false keeps that activity and closes those above it.
                // Non-imports just finish.
                if (isImport) {
                    if (sourceType == 0) {
                        com.blankj.utilcode.util.ActivityUtils.finishToActivity(IndexActivity.class, false);
                    } else {
                        com.blankj.utilcode.util.ActivityUtils.finishToActivity(FileActivity.class, false);
                    }
                } else {
                    finish();
                }
            });
        }).start();
    }

    /**
     * Fills the magnifier with a crop of the content bitmap at (x, y), sized by getMinRegionSize;
     * x and y are truncated to ints.
     */
    public void showMagnifier(float x, float y) {
        getBinding().magnifierImage.setImageBitmap(BitmapUtils.crop(getContentBitmap(), (int) x, (int) y, getMinRegionSize()));
    }
}
