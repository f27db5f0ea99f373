/*
 * Mutable holder for GNSS module settings, with separate left and right sets of X, Y, H and H2.
 * Every field reads 0 until its setter runs. Only the method and the left X, Y and H have getters;
 * the other values can be written but not read through this class.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * GNSS 模块设置：方法、传输方式及左右两侧的 X/Y/H/H2
 */
public class GnssModelSet {
    /**
     * Ints hold the method and transport choices; floats hold the positional values.
     */
    private int gnssModelMethod;
    private int gnssModelTrans;
    private float gnssModelX;
    private float gnssModelY;
    private float gnssModelH;
    private float gnssModelH2;
    /**
     * The Right fields mirror the four left-side values above, one for one.
     */
    private float gnssModelXRight;
    private float gnssModelYRight;
    private float gnssModelHRight;
    private float gnssModelH2Right;

    public int getGnssModelMethod() {
        return gnssModelMethod;
    }

    public void setGnssModelMethod(int gnssModelMethod) {
        this.gnssModelMethod = gnssModelMethod;
    }

    public void setGnssModelTrans(int gnssModelTrans) {
        this.gnssModelTrans = gnssModelTrans;
    }

    public float getGnssModelX() {
        return gnssModelX;
    }

    public void setGnssModelX(float gnssModelX) {
        this.gnssModelX = gnssModelX;
    }

    public float getGnssModelY() {
        return gnssModelY;
    }

    public void setGnssModelY(float gnssModelY) {
        this.gnssModelY = gnssModelY;
    }

    public float getGnssModelH() {
        return gnssModelH;
    }

    public void setGnssModelH(float gnssModelH) {
        this.gnssModelH = gnssModelH;
    }

    public void setGnssModelH2(float gnssModelH2) {
        this.gnssModelH2 = gnssModelH2;
    }

    public void setGnssModelXRight(float gnssModelXRight) {
        this.gnssModelXRight = gnssModelXRight;
    }

    public void setGnssModelYRight(float gnssModelYRight) {
        this.gnssModelYRight = gnssModelYRight;
    }

    public void setGnssModelHRight(float gnssModelHRight) {
        this.gnssModelHRight = gnssModelHRight;
    }

    public void setGnssModelH2Right(float gnssModelH2Right) {
        this.gnssModelH2Right = gnssModelH2Right;
    }
}
