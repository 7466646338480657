/*
 * Lets the user adjust the detected outline of an opened book before the page is processed and
 * saved. loadArgs asks CZSaoMiao_Alg for the starting corners, control points and curves in image
 * coordinates, and initPoints converts them to screen coordinates on an EdgePointView laid over
 * the content image. Each drag starts in onTouchStart, which picks the nearest handle and records
 * the grab offset. onTouchMove then sends the drag to one of three movers, which edit the view's
 * point lists in place and ask the algorithm to recompute the page curves. onCancel converts the
 * points back to image coordinates, passes them with the stored image paths to
 * on_book_manual_finished on a worker thread, updates the DocEntity and closes the screen.
 */
package com.meldenix.scanpro.ui.file.adjust;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import lanvizo.EdgeAdjustActivity;

import widget.EdgePointView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZOrientation;
import com.meldenix.scanpro.alg.CZPoint;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg.ColorType;
import com.meldenix.scanpro.alg.Vec4f;
import com.meldenix.scanpro.entity.realm.DocEntity;

import app.event.EventType;
import app.event.ExitEvent;
import app.event.SimpleEvent;
import app.helper.MemoryUtil;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import com.blankj.utilcode.util.ArrayUtils;

import util.BitmapUtils;

import org.greenrobot.eventbus.EventBus;

import static java.lang.Math.abs;
import static java.lang.Math.min;

/**
 * Coordinates pass through screenToImage and imageToScreen from the base class: the edit view's
 * lists hold screen coordinates, while every Args sent to or read from CZSaoMiao_Alg holds image
 * coordinates.
 */
public final class LanviZoBookActivity extends EdgeAdjustActivity {
    private EdgePointView editView;
    private int adjustType;
    private String tagId;
    private String tagName;
    private String categoryId;
    private String categoryName;
    private String finalCategoryId;
    private String finalCategoryName;
    private boolean isCamera;

    /**
     * Index into the list chosen by isHorizontalEdge, isTopEdge and isLeftEdge; -1 means the last
     * touch start hit no handle, and onTouchMove then ignores the drag.
     */
    private int selectedIndex = -1;
    /**
     * True when the selected handle is a top or bottom control point; isTopEdge is read only then,
     * and isLeftEdge only when this is false. Neither flag is reset when a touch hits nothing.
     */
    private boolean isHorizontalEdge;
    private boolean isTopEdge;
    private boolean isLeftEdge;
    /**
     * Set by the first direct move of a side end point and never cleared; from then on
     * showCropPreview takes its vertical position from the selected handle.
     */
    private boolean isAdjusted;
    /**
     * Offset from handle to finger, recorded with the same value as the base class's max region
     * size in selectNearestPoint.
     */
    private SizeF dragOffset = new SizeF(0f, 0f);

    @Override
    public void initViews() {
        // fileID and originalImagePath are stored through base-class setters, and loadArgs,
        // writeDocEntity and onCancel read them back from there.
        isCamera = getIntent().getBooleanExtra("isCamera", false);
        tagId = getIntent().getStringExtra("tagId");
        tagName = getIntent().getStringExtra("tagName");
        categoryId = getIntent().getStringExtra("categoryID");
        categoryName = getIntent().getStringExtra("categoryName");
        // type decides which tag and category values writeDocEntity stores for a new camera
        // document.
        adjustType = getIntent().getIntExtra("type", 0);
        setFileId(getIntent().getStringExtra("fileID"));
        finalCategoryId = getIntent().getStringExtra("finalCategoryId");
        finalCategoryName = getIntent().getStringExtra("finalCategoryName");
        setOriginalImagePath(getIntent().getStringExtra("originalImagePath"));
    }

    @Override
    public void onContentReady() {
        // The view is created in code and given a resource id because ConstraintSet addresses
        // views by id.
        editView = new EdgePointView(this);
        editView.setId(R.id.LanviZoSimplePointView);
        getBinding().contentLayout.addView(editView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.connect(editView.getId(), ConstraintSet.START, getContentImageView().getId(), ConstraintSet.START);
        constraintSet.connect(editView.getId(), ConstraintSet.TOP, getContentImageView().getId(), ConstraintSet.TOP);
        constraintSet.connect(editView.getId(), ConstraintSet.END, getContentImageView().getId(), ConstraintSet.END);
        constraintSet.connect(editView.getId(), ConstraintSet.BOTTOM, getContentImageView().getId(), ConstraintSet.BOTTOM);
        // The overlay is the bitmap size plus getTouchOffset on every side; a 600x800 bitmap with
        // offset 30 gives a 660x860 view, centred on the image by the four connections.
        constraintSet.constrainWidth(editView.getId(), getContentBitmap().getWidth() + getTouchOffset() * 2);
        constraintSet.constrainHeight(editView.getId(), getContentBitmap().getHeight() + getTouchOffset() * 2);
        constraintSet.applyTo(getBinding().contentLayout);

        // Handles are drawn with a radius of half getRegionRatio, matching the square hit rects
        // built in rebuildPointRects, and this is set before initPoints draws them.
        editView.setPointRadius(getRegionRatio() / 2.0F);
        initPoints();
    }

    @Override
    public void onTouchStart() {
        selectNearestPoint();
    }

    @Override
    public void onTouchMove(boolean isRecyclerScrollEnabled) {
        // -1 means the touch start landed inside no handle's touch box.
        if (selectedIndex == -1) {
            return;
        }
        // Top and bottom control points snap freely; the middle side handle, index 1, drags its
        // whole side; side end points 0 and 2 move alone.
        if (isHorizontalEdge) {
            snapPointToBook();
        } else if (selectedIndex == 1) {
            lanviZoToBitmap();
        } else {
            moveSelectedPoint();
        }
    }

    @Override
    public void onTouchEnd() {
        hideOverlay();
    }

    @Override
    public boolean isTouchLocked() {
        return false;
    }

    @Override
    public Args loadArgs() {
        // The source image path and the available memory from MemoryUtil go to the algorithm; the
        // returned Args hold the image-coordinate points that initPoints converts.
        return CZSaoMiao_Alg.getInstance(this).before_book_manual_process(getOriginalImagePath(), MemoryUtil.getAvailableMemoryMb(this));
    }

    @Override
    public void onCancel() {
        // Processing and database work run on a new thread, and the dialog is hidden and the
        // activity finished back through the handler.
        showProgressDialog(true);
        new Thread(() -> {
            Args args = new Args();
            // Side entries 0 and 2 are sent as the corners; as placed by updateEdgePoints they lie
            // a quarter and three quarters along each side.
            args.setLeftTopP(new CZPoint(screenToImage(editView.getLeftPoints().get(0).x),
                    screenToImage(editView.getLeftPoints().get(0).y)));
            args.setLeftDownP(new CZPoint(screenToImage(editView.getLeftPoints().get(2).x),
                    screenToImage(editView.getLeftPoints().get(2).y)));
            args.setRightTopP(new CZPoint(screenToImage(editView.getRightPoints().get(0).x),
                    screenToImage(editView.getRightPoints().get(0).y)));
            args.setRightDownP(new CZPoint(screenToImage(editView.getRightPoints().get(2).x),
                    screenToImage(editView.getRightPoints().get(2).y)));
            args.setUpPtss(new ArrayList<>());
            for (PointF pointF : editView.getTopPointsList()) {
                args.getUpPtss().add(new CZPoint(screenToImage(pointF.x), screenToImage(pointF.y)));
            }
            args.setDownPtss(new ArrayList<>());
            for (PointF pointF : editView.getBottomPointsList()) {
                args.getDownPtss().add(new CZPoint(screenToImage(pointF.x), screenToImage(pointF.y)));
            }
            // The Realm instance is opened and closed on this worker thread, and docEntity is used
            // only on it.
            Realm realm = Realm.getDefaultInstance();
            // A photo straight from the camera has no record yet, so one is created before the
            // lookup below reads it back by fileID.
            if (isCamera) {
                writeDocEntity(realm);
            }
            DocEntity docEntity = realm.where(DocEntity.class).equalTo("fileID", getFileId()).findFirst();
            String basePath = docEntity.getBaseImagePath();
            String baseSmallPath = docEntity.getBaseSmallImagePath();
            String processPath = docEntity.getProcessImagePath();
            String processSmallPath = docEntity.getProcessSmallImagePath();
            ColorType colorType;
            // Camera captures always use AUTO; otherwise the stored enhance mode maps 0 to AUTO, 1
            // to BW, 2 to BG_WHITEN, 3 to NO_TRANS, and any other value falls back to AUTO.
            if (isCamera) {
                colorType = ColorType.AUTO;
            } else {
                switch (docEntity.getEnhanceMode()) {
                    case 0:
                        colorType = ColorType.AUTO;
                        break;
                    case 1:
                        colorType = ColorType.BW;
                        break;
                    case 2:
                        colorType = ColorType.BG_WHITEN;
                        break;
                    case 3:
                        colorType = ColorType.NO_TRANS;
                        break;
                    default:
                        colorType = ColorType.AUTO;
                        break;
                }
            }
            args.setColorType(colorType);
            // The algorithm gets the points and colour type together with the base and process
            // image paths and their small variants from the record.
            CZSaoMiao_Alg.getInstance(this).on_book_manual_finished(args, basePath, processPath, baseSmallPath, processSmallPath);
            realm.executeTransaction(it -> {
                if (isCamera) {
                    // File size is read again after processing, so the record reflects the
                    // .base.jpg as it stands after on_book_manual_finished.
                    docEntity.setFileSize(String.valueOf(FileUtils.getFileLength(getUserDataPath() + getFileId() + ".base.jpg")));
                }
                // Every save marks the record dirty with a fresh uuid and update time, for camera
                // and existing documents alike.
                docEntity.setDirty(1);
                docEntity.setUuid(UUID.randomUUID().toString());
                docEntity.setUpdateTime(getCurrentTimeString());
            });
            realm.close();
            // Camera flows receive EDGE_ADJUST_IN_CAMERA; other callers get an ExitEvent of type
            // ADJUST.
            if (isCamera) {
                EventBus.getDefault().post(new SimpleEvent(EventType.EDGE_ADJUST_IN_CAMERA));
            } else {
                EventBus.getDefault().post(new ExitEvent(EventType.ADJUST));
            }
            // finish and the dialog change are posted through the handler rather than called from
            // the worker thread.
            getHandler().post(() -> {
                hideProgressDialog(false);
                finish();
            });
        }).start();
    }

    @Override
    public void onConfirm() {
        // Closes the screen without saving anything; only onCancel runs the processing and writes
        // the record.
        ActivityUtils.finishActivity(this);
    }

    public void showCropPreview(float x, float y) {
        PointF selected = getSelectedPoint();
        Bitmap crop;
        // After a side end point has been moved directly, the crop's y comes from the selected
        // handle instead of the y argument; the crop size is getMinRegionSize.
        if (isAdjusted) {
            crop = BitmapUtils.crop(getContentBitmap(), (int) x, (int) selected.y, getMinRegionSize());
        } else {
            crop = BitmapUtils.crop(getContentBitmap(), (int) x, (int) y, getMinRegionSize());
        }
        getBinding().magnifierImage.setImageBitmap(crop);
    }

    /**
     * Needs editView to exist and getArgs to hold the loadArgs result; it appends to the control
     * and curve lists without clearing them.
     */
    private void initPoints() {
        PointF leftTop = new PointF(
                imageToScreen(getArgs().getLeftTopP().getX()),
                imageToScreen(getArgs().getLeftTopP().getY()));
        PointF leftDown = new PointF(
                imageToScreen(getArgs().getLeftDownP().getX()),
                imageToScreen(getArgs().getLeftDownP().getY()));
        PointF rightTop = new PointF(
                imageToScreen(getArgs().getRightTopP().getX()),
                imageToScreen(getArgs().getRightTopP().getY()));
        PointF rightDown = new PointF(
                imageToScreen(getArgs().getRightDownP().getX()),
                imageToScreen(getArgs().getRightDownP().getY()));
        // Only the four corners are passed; updateEdgePoints derives three handles per side from
        // them.
        updateEdgePoints(leftTop, leftDown, rightTop, rightDown);
        // Hit rects must exist before the cross lines are built, which refreshOverlay ensures by
        // its order.
        refreshOverlay();

        for (CZPoint point : getArgs().getUpPtss()) {
            editView.getTopPointsList().add(new PointF(
                    imageToScreen(point.getX()),
                    imageToScreen(point.getY())));
        }
        for (CZPoint point : getArgs().getDownPtss()) {
            editView.getBottomPointsList().add(new PointF(
                    imageToScreen(point.getX()),
                    imageToScreen(point.getY())));
        }
        for (CZPoint point : getArgs().getUpCurve()) {
            editView.getTopCurveList().add(new PointF(
                    imageToScreen(point.getX()),
                    imageToScreen(point.getY())));
        }
        for (CZPoint point : getArgs().getDownCurve()) {
            editView.getBottomCurveList().add(new PointF(
                    imageToScreen(point.getX()),
                    imageToScreen(point.getY())));
        }
        editView.refresh();
        setPointEventView(editView);
    }

    /**
     * Hit rects are rebuilt first because updateCrossLines reads them by index.
     */
    private void refreshOverlay() {
        rebuildPointRects();
        updateCrossLines();
    }

    /**
     * Each value uses abs(a - b) / 2 + min(a, b), which equals (a + b) / 2. For leftTop (40, 100)
     * and leftDown (60, 500): mid (50, 300), sub1 (45, 200), sub2 (55, 400), so the side handles
     * sit at one quarter, one half and three quarters along the line.
     */
    private void updateEdgePoints(PointF leftTop, PointF leftDown, PointF rightTop, PointF rightDown) {
        PointF leftMid = new PointF(
                abs(leftTop.x - leftDown.x) / 2 + min(leftTop.x, leftDown.x),
                abs(leftTop.y - leftDown.y) / 2 + min(leftTop.y, leftDown.y));
        PointF leftSub1 = new PointF(
                abs(leftTop.x - leftMid.x) / 2 + min(leftTop.x, leftMid.x),
                abs(leftTop.y - leftMid.y) / 2 + min(leftTop.y, leftMid.y));
        PointF leftSub2 = new PointF(
                abs(leftDown.x - leftMid.x) / 2 + min(leftDown.x, leftMid.x),
                abs(leftDown.y - leftMid.y) / 2 + min(leftDown.y, leftMid.y));
        editView.setLeftPoints(ArrayUtils.asList(leftSub1, leftMid, leftSub2));

        PointF rightMid = new PointF(
                abs(rightTop.x - rightDown.x) / 2 + min(rightTop.x, rightDown.x),
                abs(rightTop.y - rightDown.y) / 2 + min(rightTop.y, rightDown.y));
        PointF rightSub1 = new PointF(
                abs(rightTop.x - rightMid.x) / 2 + min(rightTop.x, rightMid.x),
                abs(rightTop.y - rightMid.y) / 2 + min(rightTop.y, rightMid.y));
        PointF rightSub2 = new PointF(
                abs(rightDown.x - rightMid.x) / 2 + min(rightDown.x, rightMid.x),
                abs(rightDown.y - rightMid.y) / 2 + min(rightDown.y, rightMid.y));
        editView.setRightPoints(ArrayUtils.asList(rightSub1, rightMid, rightSub2));
    }

    /**
     * Each handle gets a square of side getRegionRatio centred on it; with ratio 40, a point at
     * (100, 200) gets the rect (80, 180, 120, 220). Index i of a rect list matches index i of its
     * point list.
     */
    private void rebuildPointRects() {
        editView.getLeftRects().clear();
        editView.getRightRects().clear();
        for (PointF pointF : editView.getLeftPoints()) {
            float left = pointF.x - (getRegionRatio() / 2.0F);
            float top = pointF.y - (getRegionRatio() / 2.0F);
            editView.getLeftRects().add(new RectF(left, top, left + getRegionRatio(), top + getRegionRatio()));
        }
        for (PointF pointF : editView.getRightPoints()) {
            float left = pointF.x - (getRegionRatio() / 2.0F);
            float top = pointF.y - (getRegionRatio() / 2.0F);
            editView.getRightRects().add(new RectF(left, top, left + getRegionRatio(), top + getRegionRatio()));
        }
    }

    /**
     * Replaces both curve lists with the algorithm's curves converted to screen coordinates;
     * control points are left unchanged.
     */
    private void updateCurves(Args args) {
        editView.getTopCurveList().clear();
        for (CZPoint point : args.getUpCurve()) {
            editView.getTopCurveList().add(new PointF(
                    imageToScreen(point.getX()),
                    imageToScreen(point.getY())));
        }
        editView.getBottomCurveList().clear();
        for (CZPoint point : args.getDownCurve()) {
            editView.getBottomCurveList().add(new PointF(
                    imageToScreen(point.getX()),
                    imageToScreen(point.getY())));
        }
    }

    /**
     * Drags a whole side sideways by its middle handle; no y value is changed here.
     */
    private void lanviZoToBitmap() {
        // dx is this event's horizontal movement and is used only to make up for the clamping
        // below.
        float dx = getTouchPoint().x - getLastTouchPoint().x;
        if (isLeftEdge) {
            // Touch x minus the grab offset is where the middle handle should be, and each end
            // keeps its current offset from the middle. With middle 100, ends 90 and 110, offset 5
            // and touch 155, the ends move to 140 and 160. Point 1 still holds the old middle
            // here, so both ends use the same reference.
            editView.getLeftPoints().get(0).x = getTouchPoint().x - getMaxRegionSize().getWidth()
                    + (editView.getLeftPoints().get(0).x - editView.getLeftPoints().get(1).x);
            editView.getLeftPoints().get(2).x = getTouchPoint().x - getMaxRegionSize().getWidth()
                    + (editView.getLeftPoints().get(2).x - editView.getLeftPoints().get(1).x);

            // Each end is then snapped by the algorithm, and only the returned x is kept, so the
            // side stays at its height.
            CZPoint topPoint = CZSaoMiao_Alg.getInstance(this).on_book_sorption_pts(
                    (int) screenToImage(editView.getLeftPoints().get(0).x),
                    (int) screenToImage(editView.getLeftPoints().get(0).y),
                    true, false, 0);
            CZPoint bottomPoint = CZSaoMiao_Alg.getInstance(this).on_book_sorption_pts(
                    (int) screenToImage(editView.getLeftPoints().get(2).x),
                    (int) screenToImage(editView.getLeftPoints().get(2).y),
                    true, false, 0);
            editView.getLeftPoints().get(0).x = imageToScreen(topPoint.getX());
            editView.getLeftPoints().get(2).x = imageToScreen(bottomPoint.getX());

            // An end pushed to or past x = 0 is pinned at 0 and this event's dx is taken back from
            // the other end, so it does not keep moving alone.
            if (editView.getLeftPoints().get(0).x <= 0) {
                editView.getLeftPoints().get(0).x = 0;
                editView.getLeftPoints().get(2).x -= dx;
            }
            if (editView.getLeftPoints().get(2).x <= 0) {
                editView.getLeftPoints().get(2).x = 0;
                editView.getLeftPoints().get(0).x -= dx;
            }
        } else {
            editView.getRightPoints().get(0).x = getTouchPoint().x - getMaxRegionSize().getWidth()
                    + (editView.getRightPoints().get(0).x - editView.getRightPoints().get(1).x);
            editView.getRightPoints().get(2).x = getTouchPoint().x - getMaxRegionSize().getWidth()
                    + (editView.getRightPoints().get(2).x - editView.getRightPoints().get(1).x);

            CZPoint topPoint = CZSaoMiao_Alg.getInstance(this).on_book_sorption_pts(
                    (int) screenToImage(editView.getRightPoints().get(0).x),
                    (int) screenToImage(editView.getRightPoints().get(0).y),
                    true, false, 0);
            CZPoint bottomPoint = CZSaoMiao_Alg.getInstance(this).on_book_sorption_pts(
                    (int) screenToImage(editView.getRightPoints().get(2).x),
                    (int) screenToImage(editView.getRightPoints().get(2).y),
                    true, false, 0);
            editView.getRightPoints().get(0).x = imageToScreen(topPoint.getX());
            editView.getRightPoints().get(2).x = imageToScreen(bottomPoint.getX());

            // The same compensation applies at the right border, where the bitmap width is the
            // bound.
            if (editView.getRightPoints().get(0).x >= getContentBitmap().getWidth()) {
                editView.getRightPoints().get(0).x = getContentBitmap().getWidth();
                editView.getRightPoints().get(2).x -= dx;
            }
            if (editView.getRightPoints().get(2).x >= getContentBitmap().getWidth()) {
                editView.getRightPoints().get(2).x = getContentBitmap().getWidth();
                editView.getRightPoints().get(0).x -= dx;
            }
        }
        // The middle is recomputed from the moved ends, then hit rects, cross lines and curves
        // follow in that order.
        updateMidPoint();
        refreshOverlay();
        updateCurveFromPoints();
        editView.refresh();
    }

    /**
     * Returns dx + dy only when the touch lies within getTouchOffset on both axes, else -1. With
     * offset 30, a gap of (10, 20) scores 30, while (31, 0) is rejected even though its sum is
     * smaller.
     */
    private float getTouchDistance(PointF point) {
        float dx = abs(getTouchPoint().x - point.x);
        float dy = abs(getTouchPoint().y - point.y);
        if (dx <= getTouchOffset() && dy <= getTouchOffset()) {
            return dx + dy;
        }
        return -1f;
    }

    /**
     * Places the magnifier relative to the handle plus getAnchorPoint, sets its crosshair lines at
     * fixed insets inside it, makes it visible and fills it with a crop around the handle.
     */
    private void updateHandlePosition(PointF center) {
        getBinding().magnifierImage.setX(center.x + getAnchorPoint().x - getLargeHandleSize());
        getBinding().magnifierImage.setY(center.y + getAnchorPoint().y - getMaxHandleSize());
        getBinding().magnifierHorizontalLine.setX(getBinding().magnifierImage.getX() + getSmallHandleSize());
        getBinding().magnifierHorizontalLine.setY(getBinding().magnifierImage.getY() + getMediumHandleSize());
        getBinding().magnifierVerticalLine.setX(getBinding().magnifierImage.getX() + getMediumHandleSize());
        getBinding().magnifierVerticalLine.setY(getBinding().magnifierImage.getY() + getSmallHandleSize());
        getBinding().magnifierLayout.setVisibility(View.VISIBLE);
        showCropPreview(center.x, center.y);
    }

    /**
     * Builds an Args from the handles in image coordinates, in the same layout onCancel sends, and
     * lets on_update_curve recompute the curves drawn between them.
     */
    private void updateCurveFromPoints() {
        Args args = new Args();
        args.setLeftTopP(new CZPoint(
                screenToImage(editView.getLeftPoints().get(0).x),
                screenToImage(editView.getLeftPoints().get(0).y)));
        args.setLeftDownP(new CZPoint(
                screenToImage(editView.getLeftPoints().get(2).x),
                screenToImage(editView.getLeftPoints().get(2).y)));
        args.setRightTopP(new CZPoint(
                screenToImage(editView.getRightPoints().get(0).x),
                screenToImage(editView.getRightPoints().get(0).y)));
        args.setRightDownP(new CZPoint(
                screenToImage(editView.getRightPoints().get(2).x),
                screenToImage(editView.getRightPoints().get(2).y)));
        List<CZPoint> topPtss = new ArrayList<>();
        for (PointF pointF : editView.getTopPointsList()) {
            topPtss.add(new CZPoint(screenToImage(pointF.x), screenToImage(pointF.y)));
        }
        args.setUpPtss(topPtss);
        List<CZPoint> bottomPtss = new ArrayList<>();
        for (PointF pointF : editView.getBottomPointsList()) {
            bottomPtss.add(new CZPoint(screenToImage(pointF.x), screenToImage(pointF.y)));
        }
        args.setDownPtss(bottomPtss);
        Args update = CZSaoMiao_Alg.getInstance(this).on_update_curve(args);
        updateCurves(update);
    }

    /**
     * Scans top, bottom, left and right handles in that order; a later candidate wins only with a
     * strictly smaller distance, so ties keep the earlier list and the lower index.
     */
    private void selectNearestPoint() {
        // Cleared on every touch start, so a miss turns off the moves that follow.
        selectedIndex = -1;
        float minDistance = -1f;
        int index = 0;
        for (PointF pointF : editView.getTopPointsList()) {
            // index is incremented before use, so index - 1 is the zero-based position.
            index++;
            float distance = getTouchDistance(pointF);
            if (distance != -1f && (minDistance == -1f || distance < minDistance)) {
                minDistance = distance;
                isHorizontalEdge = true;
                isTopEdge = true;
                selectedIndex = index - 1;
            }
        }
        index = 0;
        for (PointF pointF : editView.getBottomPointsList()) {
            index++;
            float distance = getTouchDistance(pointF);
            if (distance != -1f && (minDistance == -1f || distance < minDistance)) {
                minDistance = distance;
                isHorizontalEdge = true;
                isTopEdge = false;
                selectedIndex = index - 1;
            }
        }

        index = 0;
        for (PointF pointF : editView.getLeftPoints()) {
            index++;
            float distance = getTouchDistance(pointF);
            if (distance != -1f && (minDistance == -1f || distance < minDistance)) {
                minDistance = distance;
                isHorizontalEdge = false;
                isLeftEdge = true;
                selectedIndex = index - 1;
            }
        }
        index = 0;
        for (PointF pointF : editView.getRightPoints()) {
            index++;
            float distance = getTouchDistance(pointF);
            if (distance != -1f && (minDistance == -1f || distance < minDistance)) {
                minDistance = distance;
                isHorizontalEdge = false;
                isLeftEdge = false;
                selectedIndex = index - 1;
            }
        }
        // The offset from handle to finger is kept for the whole drag, and the movers subtract it
        // from each touch so the handle does not jump under the finger. Touching (210, 305) near a
        // handle at (200, 300) stores (10, 5).
        if (selectedIndex != -1) {
            PointF board;
            if (isHorizontalEdge) {
                board = isTopEdge ? editView.getTopPointsList().get(selectedIndex) : editView.getBottomPointsList().get(selectedIndex);
            } else {
                board = isLeftEdge ? editView.getLeftPoints().get(selectedIndex) : editView.getRightPoints().get(selectedIndex);
            }
            setMaxRegionSize(new SizeF(getTouchPoint().x - board.x, getTouchPoint().y - board.y));
            dragOffset = new SizeF(getTouchPoint().x - board.x, getTouchPoint().y - board.y);
        }
    }

    /**
     * Runs in one transaction and writes nothing unless the user data directory exists.
     */
    private void writeDocEntity(Realm realm) {
        realm.executeTransaction(it -> {
            if (FileUtils.isFileExists(getUserDataPath())) {
                LogUtils.e(getOriginalImagePath(), getUserDataPath() + getFileId() + ".original.jpg");
                DocEntity docEntity = new DocEntity();
                docEntity.setFileID(getFileId());
                docEntity.setBucket("example-saomiao");
                docEntity.setUuid(UUID.randomUUID().toString());
                docEntity.setEnhanceMode(0);
                docEntity.setTemp(1);
                docEntity.setUserID(getCurrentUserId());
                // 2 stores the tag plus the final category, 1 the plain category with the
                // temporary name flag, 0 the final category; any other value leaves tag and
                // category unset.
                switch (adjustType) {
                    case 2:
                        docEntity.setTagId(tagId);
                        docEntity.setTagName(tagName);
                        docEntity.setCategoryID(finalCategoryId);
                        docEntity.setCategoryName(finalCategoryName);
                        break;
                    case 1:
                        docEntity.setNameTemp(1);
                        docEntity.setCategoryID(categoryId);
                        docEntity.setCategoryName(categoryName);
                        break;
                    case 0:
                        docEntity.setCategoryID(finalCategoryId);
                        docEntity.setCategoryName(finalCategoryName);
                        break;
                }
                docEntity.setNewAdd(1);
                // This second bucket value replaces the one set above before the object is copied.
                docEntity.setBucket("scan_pro_android");
                docEntity.setFileType(1);
                docEntity.setDirty(1);
                // All five image paths follow userDataPath + fileID + suffix, and onCancel reads
                // the base, process and small paths back from this record.
                docEntity.setFileSize(String.valueOf(FileUtils.getFileLength(getUserDataPath() + getFileId() + ".base.jpg")));
                docEntity.setBaseImagePath(getUserDataPath() + getFileId() + ".base.jpg");
                docEntity.setBaseSmallImagePath(getUserDataPath() + getFileId() + ".baseSmall.jpg");
                docEntity.setOriginalImagePath(getUserDataPath() + getFileId() + ".original.jpg");
                docEntity.setProcessSmallImagePath(getUserDataPath() + getFileId() + ".small.jpg");
                docEntity.setProcessImagePath(getUserDataPath() + getFileId() + ".jpg");
                // One timestamp, with milliseconds, fills the creation, update and photo times.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                String nowDate = dateFormat.format(new Date(System.currentTimeMillis()));
                docEntity.setCreateTime(nowDate);
                docEntity.setUpdateTime(nowDate);
                docEntity.setTakePhotoTime(nowDate);
                realm.copyToRealm(docEntity);
            }
        });
    }

    /**
     * Moves a top or bottom control point to the finger, snaps it through the algorithm with its
     * edge and index, and clamps it to the bitmap.
     */
    private void snapPointToBook() {
        PointF board = getSelectedPoint();
        // The handle first follows the finger minus the grab offset; the snapped result below
        // replaces it.
        board.x = getTouchPoint().x - getMaxRegionSize().getWidth();
        board.y = getTouchPoint().y - getMaxRegionSize().getHeight();
        CZPoint czPoint = CZSaoMiao_Alg.getInstance(this).on_book_sorption_pts(
                (int) screenToImage(getTouchPoint().x - getMaxRegionSize().getWidth()),
                (int) screenToImage(getTouchPoint().y - getMaxRegionSize().getHeight()),
                false, isTopEdge, selectedIndex);
        // 边缘吸附
        czPoint.setX(imageToScreen(czPoint.getX()));
        czPoint.setY(imageToScreen(czPoint.getY()));
        // The snapped point is always taken, and the clamps below keep it within 0 to width and 0
        // to height, so (-4, 900) on a 600x800 bitmap becomes (0, 800).
        if (board.x != czPoint.getX() || board.y != czPoint.getY()) {
            board.x = czPoint.getX();
            board.y = czPoint.getY();
        }
        if (board.x <= 0) {
            board.x = 0;
        }
        if (board.y <= 0) {
            board.y = 0;
        }
        if (board.x >= getContentBitmap().getWidth()) {
            board.x = getContentBitmap().getWidth();
        }
        if (board.y >= getContentBitmap().getHeight()) {
            board.y = getContentBitmap().getHeight();
        }
        // Hit rects and cross lines are not refreshed here because only side handles have them.
        updateHandlePosition(board);
        updateCurveFromPoints();
        editView.refresh();
    }

    /**
     * Valid only while selectedIndex is not -1; the flags pick one of the four lists.
     */
    private PointF getSelectedPoint() {
        return isHorizontalEdge ?
                (isTopEdge ? editView.getTopPointsList().get(selectedIndex)
                        : editView.getBottomPointsList().get(selectedIndex))
                : (isLeftEdge ? editView.getLeftPoints().get(selectedIndex)
                : editView.getRightPoints().get(selectedIndex));
    }

    /**
     * Moves a side end point, index 0 or 2, sideways; its y is only clamped and never set from the
     * touch.
     */
    private void moveSelectedPoint() {
        isAdjusted = true;
        if (isLeftEdge) {
            editView.getLeftPoints().get(selectedIndex).x = getTouchPoint().x - getMaxRegionSize().getWidth();
            if (editView.getLeftPoints().get(selectedIndex).x <= 0) {
                editView.getLeftPoints().get(selectedIndex).x = 0;
            }
            if (editView.getLeftPoints().get(selectedIndex).y <= 0) {
                editView.getLeftPoints().get(selectedIndex).y = 0;
            }
            // The right and bottom bounds are the bitmap width and height.
            if (editView.getLeftPoints().get(selectedIndex).x >= getContentBitmap().getWidth()) {
                editView.getLeftPoints().get(selectedIndex).x = getContentBitmap().getWidth();
            }
            if (editView.getLeftPoints().get(selectedIndex).y >= getContentBitmap().getHeight()) {
                editView.getLeftPoints().get(selectedIndex).y = getContentBitmap().getHeight();
            }
            updateHandlePosition(editView.getLeftPoints().get(selectedIndex));
        } else {
            editView.getRightPoints().get(selectedIndex).x = getTouchPoint().x - getMaxRegionSize().getWidth();
            if (editView.getRightPoints().get(selectedIndex).x <= 0) {
                editView.getRightPoints().get(selectedIndex).x = 0;
            }
            if (editView.getRightPoints().get(selectedIndex).y <= 0) {
                editView.getRightPoints().get(selectedIndex).y = 0;
            }
            if (editView.getRightPoints().get(selectedIndex).x >= getContentBitmap().getWidth()) {
                editView.getRightPoints().get(selectedIndex).x = getContentBitmap().getWidth();
            }
            if (editView.getRightPoints().get(selectedIndex).y >= getContentBitmap().getHeight()) {
                editView.getRightPoints().get(selectedIndex).y = getContentBitmap().getHeight();
            }
            updateHandlePosition(editView.getRightPoints().get(selectedIndex));
        }
        // The middle handle is re-centred between the ends before rects and cross lines are
        // rebuilt from it.
        updateMidPoint();
        refreshOverlay();
        updateCurveFromPoints();
        editView.refresh();
    }

    /**
     * Sets point 1 of the side chosen by isLeftEdge to the midpoint of points 0 and 2, so ends at
     * x 90 and 110 give 100. A new PointF takes the old one's place in the list.
     */
    private void updateMidPoint() {
        if (isLeftEdge) {
            editView.getLeftPoints().set(1, new PointF(
                    abs(editView.getLeftPoints().get(0).x - editView.getLeftPoints().get(2).x) / 2 + min(editView.getLeftPoints().get(0).x, editView.getLeftPoints().get(2).x),
                    abs(editView.getLeftPoints().get(0).y - editView.getLeftPoints().get(2).y) / 2 + min(editView.getLeftPoints().get(0).y, editView.getLeftPoints().get(2).y)));
        } else {
            editView.getRightPoints().set(1, new PointF(
                    abs(editView.getRightPoints().get(0).x - editView.getRightPoints().get(2).x) / 2 + min(editView.getRightPoints().get(0).x, editView.getRightPoints().get(2).x),
                    abs(editView.getRightPoints().get(0).y - editView.getRightPoints().get(2).y) / 2 + min(editView.getRightPoints().get(0).y, editView.getRightPoints().get(2).y)));
        }
    }

    /**
     * Each side gets two segments, from handle 0 to 1 and from 1 to 2; getEdgePoint receives the
     * upper handle's rect with Bottom and the lower handle's rect with Top. Each side needs three
     * points and three rects, so rebuildPointRects must run first.
     */
    private void updateCrossLines() {
        editView.getLeftPointCrossLine().clear();
        editView.getRightPointCrossLine().clear();

        // Lines for left top points.
        editView.getLeftPointCrossLine().add(new Vec4f(
                getEdgePoint(editView.getLeftRects().get(0), editView.getLeftPoints().get(0), editView.getLeftPoints().get(1), CZOrientation.Bottom),
                getEdgePoint(editView.getLeftRects().get(1), editView.getLeftPoints().get(0), editView.getLeftPoints().get(1), CZOrientation.Top)));

        // Lines for left down points.
        editView.getLeftPointCrossLine().add(new Vec4f(
                getEdgePoint(editView.getLeftRects().get(1), editView.getLeftPoints().get(1), editView.getLeftPoints().get(2), CZOrientation.Bottom),
                getEdgePoint(editView.getLeftRects().get(2), editView.getLeftPoints().get(1), editView.getLeftPoints().get(2), CZOrientation.Top)));

        // Lines for right top points.
        editView.getRightPointCrossLine().add(new Vec4f(
                getEdgePoint(editView.getRightRects().get(0), editView.getRightPoints().get(0), editView.getRightPoints().get(1), CZOrientation.Bottom),
                getEdgePoint(editView.getRightRects().get(1), editView.getRightPoints().get(0), editView.getRightPoints().get(1), CZOrientation.Top)));

        // Lines for right down points.
        editView.getRightPointCrossLine().add(new Vec4f(
                getEdgePoint(editView.getRightRects().get(1), editView.getRightPoints().get(1), editView.getRightPoints().get(2), CZOrientation.Bottom),
                getEdgePoint(editView.getRightRects().get(2), editView.getRightPoints().get(1), editView.getRightPoints().get(2), CZOrientation.Top)));
    }
}
