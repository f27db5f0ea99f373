/*
 * Mutable holder for GNSS antenna mounting settings, with no logic beyond getters and setters.
 * Each setter stores its value as given, with no range or consistency checks. Two offset sets are
 * kept: X/Y/H for the main antenna and X/Y/H with the Right suffix for the right-shifted one. A
 * single offset correction and the courseType switch sit alongside them. Unset fields start at 0,
 * 0f or false, so a fresh instance means no offsets, guide off and courseType 0.
 */
package com.tj.cn.commonutils.track.base.module;

/**
 * Gnss天线安装设置
 */
public class GnssMountSetting {

    private float l1;

    private float l2;

    /**
     * Starts false like openGuide, though it has no explicit initializer.
     */
    private boolean openAngle;

    private boolean openGuide = false;

    // gnss可视化引导
    private int guideTrans;

    /**
     * guideTrans and guideMethod are plain ints with no set of allowed values defined here; both
     * start at 0.
     */
    private int guideMethod;

    // Gps安装距离
    private float gnssParamX = 0f;
    private float gnssParamY = 0f;
    private float gnssParamH = 0f;

    // Gps安装距离右移天线
    private float gnssParamXRight = 0f;
    private float gnssParamYRight = 0f;
    private float gnssParamHRight = 0f;

    // 偏心改正
    private float offset = 0f;
    /**
     * 0-固定改正数,1-GPS角度
     */
    private int courseType = 0;

    public float getL1() {
        return l1;
    }

    public void setL1(float l1) {
        this.l1 = l1;
    }

    public float getL2() {
        return l2;
    }

    public void setL2(float l2) {
        this.l2 = l2;
    }

    public int getCourseType() {
        return courseType;
    }

    /**
     * Any int is accepted, not only the 0 or 1 named in the field's comment.
     */
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public boolean isOpenGuide() {
        return openGuide;
    }

    public void setOpenGuide(boolean openGuide) {
        this.openGuide = openGuide;
    }

    public int getGuideTrans() {
        return guideTrans;
    }

    public void setGuideTrans(int guideTrans) {
        this.guideTrans = guideTrans;
    }

    public int getGuideMethod() {
        return guideMethod;
    }

    public void setGuideMethod(int guideMethod) {
        this.guideMethod = guideMethod;
    }

    public boolean isOpenAngle() {
        return openAngle;
    }

    public void setOpenAngle(boolean openAngle) {
        this.openAngle = openAngle;
    }

    public float getGnssParamX() {
        return gnssParamX;
    }

    public void setGnssParamX(float gnssParamX) {
        this.gnssParamX = gnssParamX;
    }

    public float getGnssParamY() {
        return gnssParamY;
    }

    public void setGnssParamY(float gnssParamY) {
        this.gnssParamY = gnssParamY;
    }

    public float getGnssParamH() {
        return gnssParamH;
    }

    public void setGnssParamH(float gnssParamH) {
        this.gnssParamH = gnssParamH;
    }

    public float getOffset() {
        return offset;
    }

    /**
     * One value serves both antennas; there is no right-side counterpart.
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getGnssParamXRight() {
        return gnssParamXRight;
    }

    public void setGnssParamXRight(float gnssParamXRight) {
        this.gnssParamXRight = gnssParamXRight;
    }

    public float getGnssParamYRight() {
        return gnssParamYRight;
    }

    public void setGnssParamYRight(float gnssParamYRight) {
        this.gnssParamYRight = gnssParamYRight;
    }

    public float getGnssParamHRight() {
        return gnssParamHRight;
    }

    public void setGnssParamHRight(float gnssParamHRight) {
        this.gnssParamHRight = gnssParamHRight;
    }

}
