/*
 * Draws the detected document outline over the camera preview. setArgs stores the corner points
 * from Args, a scale, a rotation and a mask flag, then requests a redraw. onDraw turns each point
 * through CZSaoMiao_Alg.transpose_key_points. With the mask flag set, it dims the view, cuts the
 * quadrilateral out of the dimming and strokes an L-shaped bracket at each corner. Without it,
 * only two edges are drawn. x coordinates are multiplied by scale and y coordinates by transScale.
 */
package com.meldenix.scanpro.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZPoint;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;

import app.helper.DeviceUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class CameraBorderView extends View {
    private Context context;
    private Paint linePaint, maskPaint, clearPaint;
    private Args args;
    /**
     * Stays false until the first setArgs call, so onDraw draws nothing while args is still null.
     */
    private boolean hasArgs;

    /**
     * These dimensions are taken from the screen, not from the measured view. They are set once in
     * initPaints and bound the dimming rectangle.
     */
    private int viewHeight, viewWidth;
    private boolean fullMask;
    /**
     * Multiplies every x coordinate in onDraw and is the base for the y factor transScale.
     */
    private float scale;
    /**
     * Passed to transpose_key_points truncated to int, so 90.7 becomes 90.
     */
    private float rotation;

    public CameraBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        viewWidth = ScreenUtils.getScreenWidth();
        if (DeviceUtil.isTargetPhoneModel()){
            // On target models the assumed area is square: height equals the screen width.
            viewHeight = ScreenUtils.getScreenWidth();
        } else {
            // Integer division runs before the multiply, so a 1080 px width gives 1080/3*4 = 1440,
            // and 1081 also gives 1440.
            viewHeight = ScreenUtils.getScreenWidth()/3*4;
        }

        // Stroke paint for the corner brackets and plain edges, 5 dp wide.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xEEDE4D4D);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(SizeUtils.dp2px(5.0f));

        // Fill paint for the dimming layer. onDraw switches its transfer mode on and off again.
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(0xCC202020);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setStrokeWidth(SizeUtils.dp2px(1.0f));

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(0x00000000);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setStrokeWidth(SizeUtils.dp2px(1.0f));
    }

    /**
     * full picks the branch in onDraw: mask with corner brackets, or the two plain edges. Each
     * call replaces the previous state and redraws.
     */
    public void setArgs(Args args, float scale, float rotation,boolean full) {
        hasArgs = true;
        this.rotation = rotation;
        this.fullMask = full;
        this.scale = scale;
        this.args = args;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(hasArgs){
            CZSaoMiao_Alg alg = CZSaoMiao_Alg.getInstance(context);
            // The four corners of the outline, turned by the integer rotation before they are
            // scaled to view pixels.
            final CZPoint leftDownP = alg.transpose_key_points(args.getLeftDownP(),(int) rotation);
            final CZPoint rightTopP = alg.transpose_key_points(args.getRightTopP(),(int) rotation);
            final CZPoint leftTopP = alg.transpose_key_points(args.getLeftTopP(),(int) rotation);
            final CZPoint rightDownP = alg.transpose_key_points(args.getRightDownP(),(int) rotation);

            //上下左右关键点
            final CZPoint leftDownP0 = alg.transpose_key_points(args.leftDownP0,(int) rotation);
            // rightTopP1 is built from args.rightTopP0, and rightDownP1 from args.rightDownP0.
            // Each *0 and *11 pair is used below as the two arm ends of one corner's bracket.
            final CZPoint rightTopP1 = alg.transpose_key_points(args.rightTopP0,(int)rotation);
            final CZPoint leftTopP0 = alg.transpose_key_points(args.leftTopP0,(int)rotation);
            final CZPoint rightDownP1 = alg.transpose_key_points(args.rightDownP0,(int)rotation);

            final CZPoint leftDownP11 = alg.transpose_key_points(args.leftDownP1,(int) rotation);
            final CZPoint rightTopP11 = alg.transpose_key_points(args.rightTopP1,(int)rotation);
            final CZPoint leftTopP11 = alg.transpose_key_points(args.leftTopP1,(int) rotation);
            final CZPoint rightDownP11 = alg.transpose_key_points(args.rightDownP1,(int)rotation);

            if(fullMask){
                // On target models y is scaled by three quarters of scale. For example, scale 2.0
                // gives 2.0/4*3 = 1.5.
                float transScale = scale;
                if (DeviceUtil.isTargetPhoneModel()){
                    transScale = scale/4*3;
                }
                // Dims the whole assumed view area before the document region is removed.
                canvas.drawRect(0,0,viewWidth,viewHeight,maskPaint);
                // DST_OUT makes the next path erase the dimming where the quadrilateral lies. It
                // is reset to null at once; otherwise the next onDraw's drawRect would erase
                // instead of dim.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                Path path = new Path();
                path.moveTo(leftDownP.getX()*scale,leftDownP.getY()*transScale);
                path.lineTo(leftTopP.getX()*scale,leftTopP.getY()*transScale);
                path.lineTo(rightTopP.getX()*scale,rightTopP.getY()*transScale);
                path.lineTo(rightDownP.getX()*scale,rightDownP.getY()*transScale);
                // Returns to the start point to close the quadrilateral that is cut out.
                path.lineTo(leftDownP.getX()*scale,leftDownP.getY()*transScale);
                canvas.drawPath(path, maskPaint);
                maskPaint.setXfermode(null);

                Path path1 = new Path();
                Path path2 = new Path();
                Path path3 = new Path();
                Path path4 = new Path();

                // Each bracket runs from one arm end through the corner to the other arm end. This
                // one is the top-left corner.
                path1.moveTo(leftTopP0.getX()*scale,leftTopP0.getY()*transScale);
                path1.lineTo(leftTopP.getX()*scale,leftTopP.getY()*transScale);
                path1.lineTo(leftTopP11.getX()*scale,leftTopP11.getY()*transScale);
                canvas.drawPath(path1, linePaint);

                path2.moveTo(rightTopP1.getX()*scale,rightTopP1.getY()*transScale);
                path2.lineTo(rightTopP.getX()*scale,rightTopP.getY()*transScale);
                path2.lineTo(rightTopP11.getX()*scale,rightTopP11.getY()*transScale);
                canvas.drawPath(path2, linePaint);

                path3.moveTo(leftDownP0.getX()*scale,leftDownP0.getY()*transScale);
                path3.lineTo(leftDownP.getX()*scale,leftDownP.getY()*transScale);
                path3.lineTo(leftDownP11.getX()*scale,leftDownP11.getY()*transScale);
                canvas.drawPath(path3, linePaint);


                path4.moveTo(rightDownP1.getX()*scale,rightDownP1.getY()*transScale);
                path4.lineTo(rightDownP.getX()*scale,rightDownP.getY()*transScale);
                path4.lineTo(rightDownP11.getX()*scale,rightDownP11.getY()*transScale);
                canvas.drawPath(path4, linePaint);

            } else {
                // Without the mask only the top and bottom edges are drawn, and y uses the same
                // transScale as the full-mask branch.
                float transScale = DeviceUtil.isTargetPhoneModel() ? scale/4*3 : scale;
                canvas.drawLine(leftTopP.getX()*scale,leftTopP.getY()*transScale,rightTopP.getX()*scale,rightTopP.getY()*transScale,linePaint);
                canvas.drawLine(leftDownP.getX()*scale,leftDownP.getY()*transScale,rightDownP.getX()*scale,rightDownP.getY()*transScale,linePaint);
            }

        }
    }
}
