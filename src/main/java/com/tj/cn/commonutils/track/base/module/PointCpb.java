/*
 * Mutable pair of int components, set by the constructor or through the public fields.
 */
package com.tj.cn.commonutils.track.base.module;

/**
 * 整数向量 (x, y)
 */
public class PointCpb {

    public int x;
    public int y;

    public PointCpb(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
