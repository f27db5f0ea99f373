/*
 * Plain mutable holder of three double coordinates, set field by field.
 */
package com.tj.cn.commonutils.track.base.module;

/**
 * 三维坐标点, starting at 0,0,0.
 */
public class Point3D {

    public double x;
    public double y;
    public double z;

    public Point3D() {
    }
}
