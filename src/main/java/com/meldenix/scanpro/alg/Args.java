/*
 * Carries data both ways across the scanning calls. Native detection fills in whether an object
 * was found, an info string, four corner points, upper and lower point lists and curves, and a
 * content bitmap. The app sets the scan type, color type, two angles and the key-points-only flag,
 * which the CZSaoMiao_Alg wrappers read and pass to native code. on_extend_ui_points derives eight
 * extra points from the four corners, two beside each corner, and writes them into the public
 * P0/P1 fields; miao_detect calls it right after realtime detection.
 */
package com.meldenix.scanpro.alg;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 扫描Pipeline 参数与检测的关键点结构体
 */
public class Args {
    // 需要算法传入的数据
    private boolean hasObject;
    /**
     * Free-form text from detection; before_single_manual_process logs it when no content image
     * came back.
     */
    private String infos;
    private CZPoint leftTopP;
    private CZPoint leftDownP;
    private CZPoint rightTopP;
    private CZPoint rightDownP;

    /**
     * setPtss fills both lists at once, or each has its own setter; getters return these same list
     * objects, so a caller's edits are seen here.
     */
    private List<CZPoint> upPtss;
    private List<CZPoint> downPtss;

    private List<CZPoint> upCurve;
    private List<CZPoint> downCurve;
    /**
     * A null value here is what before_single_manual_process treats as a failed pre-process.
     */
    private Bitmap contentImg;//内容图片

    // 算法需要端上传入的数据
    private CZSaoMiao_Alg.ScanType scanType = CZSaoMiao_Alg.ScanType.SINGLE;//模式
    /**
     * The wrappers send colorType.getValue() to native code, so setting this to null makes them
     * throw NullPointerException; the same holds for scanType, which defaults to SINGLE.
     */
    private CZSaoMiao_Alg.ColorType colorType = CZSaoMiao_Alg.ColorType.AUTO;//颜色模式
    /**
     * Both angles are forwarded unchanged to miao_single_pipeline and static_process_native.
     */
    private float angleX = 0;
    private float angleY = 0;

    /**
     * Read only by miao_static_process, which passes it to static_process_native.
     */
    private boolean isOnlyGetKeyPoints = false;//是否只计算关键点
    private boolean hasSorption;

    // 扩展后的点
    public CZPoint leftTopP0 = new CZPoint();
    /**
     * Allocated once and overwritten in place by on_extend_ui_points, so references a caller
     * already holds see the new coordinates.
     */
    public CZPoint leftDownP0 = new CZPoint();
    public CZPoint rightTopP0 = new CZPoint();
    public CZPoint rightDownP0 = new CZPoint();
    public CZPoint leftTopP1 = new CZPoint();
    public CZPoint leftDownP1 = new CZPoint();
    public CZPoint rightTopP1 = new CZPoint();
    public CZPoint rightDownP1 = new CZPoint();

    /**
     * Leaves every corner null; on_extend_ui_points cannot run until all four are set.
     */
    public Args() {}

    public Args(CZPoint leftTopP, CZPoint leftDownP, CZPoint rightTopP,
            CZPoint rightDownP, boolean hasObject, String infos) {
        this.leftTopP = leftTopP;
        this.leftDownP = leftDownP;
        this.rightTopP = rightTopP;
        this.rightDownP = rightDownP;
        this.hasObject = hasObject;
        this.infos = infos;
    }

    /**
     * 计算两点之间的欧式距离
     * 
     * @param p1
     *            第一个点
     * @param p2
     *            第二个点
     * @return 欧式距离
     */
    public double dis_bt_point(CZPoint p1, CZPoint p2) {
        // Plain Euclidean distance, e.g. (0,0) to (3,4) gives sqrt(9+16) = 5.
        return Math.sqrt((p1.getX() - p2.getX()) * (p1.getX() - p2.getX())
                + (p1.getY() - p2.getY()) * (p1.getY() - p2.getY()));
    }

    public float getAngleX() {
        return angleX;
    }

    public float getAngleY() {
        return angleY;
    }

    public CZSaoMiao_Alg.ColorType getColorType() {
        return colorType;
    }

    public Bitmap getContentImg() {
        return contentImg;
    }

    /**
     * 下边界曲线
     */
    public List<CZPoint> getDownCurve() {
        return downCurve;
    }

    /**
     * 下边界点
     */
    public List<CZPoint> getDownPtss() {
        return downPtss;
    }

    public String getInfos() {
        return infos;
    }

    public CZPoint getLeftDownP() {
        return leftDownP;
    }

    public CZPoint getLeftTopP() {
        return leftTopP;
    }

    public CZPoint getRightDownP() {
        return rightDownP;
    }

    public CZPoint getRightTopP() {
        return rightTopP;
    }

    public CZSaoMiao_Alg.ScanType getScanType() {
        return scanType;
    }

    public List<CZPoint> getUpCurve() {
        return upCurve;
    }

    public List<CZPoint> getUpPtss() {
        return upPtss;
    }

    public boolean isHasObject() {
        return hasObject;
    }

    public boolean isHasSorption() {
        return hasSorption;
    }

    public boolean isOnlyGetKeyPoints() {
        return isOnlyGetKeyPoints;
    }

    /**
     * 沿各边计算靠近四个角点的扩展点，偏移距离均为上边长的十分之一
     */
    void on_extend_ui_points() {
        // Every corner must be non-null, or the first distance call throws NullPointerException.
        double leftTopRightTopDis = dis_bt_point(leftTopP, rightTopP);
        double leftDownRightDownDis = dis_bt_point(leftDownP, rightDownP);
        double leftTopLeftDownDis = dis_bt_point(leftTopP, leftDownP);
        double rightTopRightDownDis = dis_bt_point(rightTopP, rightDownP);

        // One tenth of the top edge is the offset used along all four edges, e.g. a top edge of
        // 100 gives an offset of 10 even when the side edges are 200 long.
        double unsHeightLeftTopRightTopDis = leftTopRightTopDis * 0.1;

        // On the top edge the offset is exactly a tenth of that edge, so fixed 0.9/0.1 weights
        // place the points there with no division.
        double ratio0 = 0.9;
        double ratio1 = 0.1;

        // Turns the fixed offset into a fraction of the left edge, e.g. 10 / 200 = 0.05; hRatio2
        // and wRatio2 below do the same for the right and bottom edges.
        double hRatio0 = unsHeightLeftTopRightTopDis / leftTopLeftDownDis;
        double hRatio3 = 1 - hRatio0;

        double hRatio2 = unsHeightLeftTopRightTopDis / rightTopRightDownDis;
        double hRatio1 = 1 - hRatio2;

        double wRatio2 = unsHeightLeftTopRightTopDis / leftDownRightDownDis;
        double wRatio3 = 1 - wRatio2;

        // With corners LT(0,0), RT(100,0), LD(0,200), RD(100,200): 0.9*0 + 0.1*100 puts this point
        // at (10,0), ten units right of the top-left corner.
        leftTopP0.setX((int) (leftTopP.getX() * ratio0 + rightTopP.getX() * ratio1));
        leftTopP0.setY((int) (leftTopP.getY() * ratio0 + rightTopP.getY() * ratio1));

        // Same corners: 0.95*LT + 0.05*LD gives (0,10), ten units down the left edge; the (int)
        // casts truncate toward zero.
        leftTopP1.setX((int) (leftTopP.getX() * hRatio3 + leftDownP.getX() * hRatio0));
        leftTopP1.setY((int) (leftTopP.getY() * hRatio3 + leftDownP.getY() * hRatio0));

        rightTopP0.setX((int) (leftTopP.getX() * ratio1 + rightTopP.getX() * ratio0));
        rightTopP0.setY((int) (leftTopP.getY() * ratio1 + rightTopP.getY() * ratio0));

        rightTopP1.setX((int) (rightTopP.getX() * hRatio1 + rightDownP.getX() * hRatio2));
        rightTopP1.setY((int) (rightTopP.getY() * hRatio1 + rightDownP.getY() * hRatio2));

        // Weights swapped relative to leftTopP1, so the point sits one offset up from the
        // bottom-left corner: (0,190) in the example.
        leftDownP0.setX((int) (leftTopP.getX() * hRatio0 + leftDownP.getX() * hRatio3));
        leftDownP0.setY((int) (leftTopP.getY() * hRatio0 + leftDownP.getY() * hRatio3));

        // Moves along the bottom edge from the bottom-left corner toward the bottom-right:
        // (10,200) in the example.
        leftDownP1.setX((int) (leftDownP.getX() * wRatio3 + rightDownP.getX() * wRatio2));
        leftDownP1.setY((int) (leftDownP.getY() * wRatio3 + rightDownP.getY() * wRatio2));

        rightDownP0.setX((int) (rightTopP.getX() * hRatio2 + rightDownP.getX() * hRatio1));
        rightDownP0.setY((int) (rightTopP.getY() * hRatio2 + rightDownP.getY() * hRatio1));

        // Mirror of leftDownP1, one offset in from the bottom-right corner: (90,200) in the
        // example.
        rightDownP1.setX((int) (leftDownP.getX() * wRatio2 + rightDownP.getX() * wRatio3));
        rightDownP1.setY((int) (leftDownP.getY() * wRatio2 + rightDownP.getY() * wRatio3));
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public void setColorType(CZSaoMiao_Alg.ColorType colorType) {
        this.colorType = colorType;
    }

    public void setContentImg(Bitmap contentImg) {
        this.contentImg = contentImg;
    }

    public void setCurve(List<CZPoint> upCurve,
            List<CZPoint> downCurve) {
        this.upCurve = upCurve;
        this.downCurve = downCurve;
    }

    public void setDownCurve(List<CZPoint> downCurve) {
        this.downCurve = downCurve;
    }

    public void setDownPtss(List<CZPoint> downPtss) {
        this.downPtss = downPtss;
    }

    public void setHasSorption(boolean hasSorption) {
        this.hasSorption = hasSorption;
    }

    public void setLeftDownP(CZPoint leftDownP) {
        this.leftDownP = leftDownP;
    }

    public void setLeftTopP(CZPoint leftTopP) {
        this.leftTopP = leftTopP;
    }

    public void setOnlyGetKeyPoints(boolean isOnlyGetKeyPoints) {
        this.isOnlyGetKeyPoints = isOnlyGetKeyPoints;
    }

    public void setPtss(List<CZPoint> upPtss,
            List<CZPoint> downPtss) {
        this.upPtss = upPtss;
        this.downPtss = downPtss;
    }

    public void setRightDownP(CZPoint rightDownP) {
        this.rightDownP = rightDownP;
    }

    public void setRightTopP(CZPoint rightTopP) {
        this.rightTopP = rightTopP;
    }

    public void setScanType(CZSaoMiao_Alg.ScanType mScanType) {
        this.scanType = mScanType;
    }

    public void setUpCurve(List<CZPoint> upCurve) {
        this.upCurve = upCurve;
    }

    public void setUpPtss(List<CZPoint> upPtss) {
        this.upPtss = upPtss;
    }

    @Override
    public String toString() {
        // Reports only the found flag, the info text and the four corners; the lists, curves,
        // options and extended points are left out.
        return "##########################################\n" + "hasObject: "
                + hasObject + "\n" + "infos: " + infos + "\n" + "leftTopP: "
                + leftTopP + "\n" + "leftDownP: " + leftDownP + "\n" + "rightTopP: "
                + rightTopP + "\n" + "rightDownP: " + rightDownP + "\n\n"
                + "#############################################\n";
    }
}
