package com.tj.cn.commonutils.track.base.module;

/**
 * 平面坐标点: X north, Y east, as the pile design coordinates.
 */
public class Point2D {

    public double X;
    public double Y;

    public Point2D(double x, double y) {
        this.X = x;
        this.Y = y;
    }
}
