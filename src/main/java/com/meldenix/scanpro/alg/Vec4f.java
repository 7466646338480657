/*
 * Holds a pair of points. Both constructors copy the incoming points, but the getters hand out the
 * stored PointF objects and the setters keep the given reference, so later changes through either
 * path alter this instance.
 */
package com.meldenix.scanpro.alg;

import android.graphics.PointF;

public final class Vec4f {
    private PointF point1;
    private PointF point2;

    public Vec4f(PointF point1,PointF point2){
        this.point1 = new PointF(point1.x, point1.y);
        this.point2 = new PointF(point2.x, point2.y);
    }

    public Vec4f(Vec4f vec4f){
        this.point1 = new PointF(vec4f.point1.x, vec4f.point1.y);
        this.point2 = new PointF(vec4f.point2.x, vec4f.point2.y);
    }

    public final PointF getPoint1() {
        return this.point1;
    }

    public final PointF getPoint2() {
        return this.point2;
    }

    public final void setPoint1(PointF pointF) {
        this.point1 = pointF;
    }


    public final void setPoint2(PointF pointF) {
        this.point2 = pointF;
    }

}
