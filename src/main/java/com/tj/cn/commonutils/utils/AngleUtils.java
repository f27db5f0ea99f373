package com.tj.cn.commonutils.utils;

/**
 * 角度工具
 */
public class AngleUtils {

    /**
     * 二维旋转: rotates vec = {east, north} by the heading angle (degrees, clockwise from north).
     * Mode 1 turns a ground vector into the rig's frame, {right, front}; any other mode turns
     * {right, front} back into {east, north}. Returns null when vec has fewer than two values.
     */
    public static double[] rotationMatrix2D(double[] vec, double angle, int mode) {
        if (vec == null || vec.length < 2) {
            return null;
        }
        double rad = Math.toRadians(mode == 1 ? angle : -angle);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        return new double[]{vec[0] * cos - vec[1] * sin, vec[0] * sin + vec[1] * cos};
    }
}
