/*
 * Draws a dark shade over the camera preview with the detected document quadrilateral cut out.
 * updateShade stores the corner points, rotation and scale, then invalidates. onDraw maps each
 * corner through transpose_key_points for the rotation and fills a rectangle with an XOR paint. It
 * then draws the corner path with the same paint, so the quad is knocked out of the shade.
 */
package com.meldenix.scanpro.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class BlackShadeView extends View {
    private Paint maskPaint;
    private Paint strokePaint;
    private int viewWidth;
    private int viewHeight;
    private float scale;
    /**
     * False until the first updateShade call, which keeps onDraw from reading args while it is
     * still null.
     */
    private boolean drawEnabled;

    private Context context = null;
    private Args args;

    private float rotation;

    public BlackShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initPaints();
    }

    private void initPaints() {
        viewWidth = ScreenUtils.getScreenWidth();
        // Height is four thirds of the screen width with integer division first, so a width of
        // 1080 gives 360 * 4 = 1440, and 1081 also gives 1440.
        viewHeight = ScreenUtils.getScreenWidth() / 3 * 4;


        strokePaint = new Paint();
        strokePaint.setColor(0xEE000000);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(SizeUtils.sp2px(4.0F));


        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(0xEE000000);
        // XOR mode makes the second fill combine with the shaded rectangle instead of painting
        // over it, which opens the document area.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setStrokeWidth(SizeUtils.dp2px(1.0F));

    }

    public void updateShade(Args args, float rotation, float scale) {
        drawEnabled = true;
        this.args = args;
        this.scale = scale;
        this.rotation = rotation;
        invalidate();//重绘本视图
    }



    /**
     * Draws the dark shade with the detected document area cut out.
     *
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(drawEnabled){
            CZSaoMiao_Alg czSaoMiao_alg = CZSaoMiao_Alg.getInstance(context);
            // Rotation is truncated to an int before transposing, so 90.7 becomes 90.
            CZPoint leftDownP = czSaoMiao_alg.transpose_key_points(args.getLeftDownP(), (int) rotation);
            CZPoint rightTopP = czSaoMiao_alg.transpose_key_points(args.getRightTopP(), (int) rotation);
            CZPoint leftTopP = czSaoMiao_alg.transpose_key_points(args.getLeftTopP(), (int) rotation);
            CZPoint rightDownP = czSaoMiao_alg.transpose_key_points(args.getRightDownP(), (int) rotation);
            //Draw background all black
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
            Path path = new Path();
            float scaleYy = this.scale;
            if(DeviceUtil.isTargetPhoneModel()){
                // On the model matched by isTargetPhoneModel the vertical scale is three quarters
                // of the horizontal one, so scale 2.0 gives 1.5 for y; x always uses the full
                // scale.
                scaleYy = this.scale/4*3;
            }
            // The path runs left-down, left-top, right-top, right-down and back to left-down,
            // closing the quad.
            path.moveTo(leftDownP.getX() * this.scale, leftDownP.getY() * scaleYy);
            path.lineTo(leftTopP.getX() * this.scale, leftTopP.getY() * scaleYy);
            path.lineTo(rightTopP.getX() * this.scale, rightTopP.getY() * scaleYy);
            path.lineTo(rightDownP.getX() * this.scale, rightDownP.getY() * scaleYy);
            path.lineTo(leftDownP.getX() * this.scale, leftDownP.getY() * scaleYy);
            //路径
            canvas.drawPath(path,maskPaint);
        }
    }
}
