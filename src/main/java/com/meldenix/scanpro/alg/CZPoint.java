package com.meldenix.scanpro.alg;

/**
 * 关键点坐标，单位为 Args.contentImg 的像素
 */
public class CZPoint {
    private float x;
    private float y;

    public CZPoint() {}

    public CZPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
