/*
 * Plain mutable carrier for the values a new piling run continues from. It has no logic, each
 * accessor reads or writes one field, and unset fields keep Java defaults (0, 0f, null).
 */
package com.tj.cn.baseframework.bean;

/**
 * 开始打桩时续接的数据：左右桩上次的深度、桩顶高程、序号、灰量、每米灰量、搅拌次数等
 */
public class PilePackBean {
    /**
     * Depth, top offset and time exist only for the left pile; the right pile has no such fields
     * here.
     */
    private float depthleft;
    private float offsetZleft;
    private long timeleft;
    /**
     * Order numbers are kept per side, left and right.
     */
    private int orderleft;
    private int orderright;
    /**
     * Flows per side are floats, but the two per-meter cement volumes below are Strings, stored
     * exactly as given and never parsed here.
     */
    private float flowleft;
    private float flowright;
    private String linerCementVolume;
    private String rightLinerCementVolume;
    /**
     * stringtime is an int stored as set, with no unit or range enforced.
     */
    private int stringtime;
    /**
     * infectX and infectY are stored as given; nothing here checks or derives them.
     */
    private float infectX;
    private float infectY;

    public float getDepthleft() {
        return depthleft;
    }

    public void setDepthleft(float depthleft) {
        this.depthleft = depthleft;
    }

    public float getOffsetZleft() {
        return offsetZleft;
    }

    public void setOffsetZleft(float offsetZleft) {
        this.offsetZleft = offsetZleft;
    }

    public void setTimeleft(long timeleft) {
        this.timeleft = timeleft;
    }

    public int getOrderleft() {
        return orderleft;
    }

    public void setOrderleft(int orderleft) {
        this.orderleft = orderleft;
    }

    public int getOrderright() {
        return orderright;
    }

    public void setOrderright(int orderright) {
        this.orderright = orderright;
    }

    public float getFlowleft() {
        return flowleft;
    }

    public void setFlowleft(float flowleft) {
        this.flowleft = flowleft;
    }

    public float getFlowright() {
        return flowright;
    }

    public void setFlowright(float flowright) {
        this.flowright = flowright;
    }

    public String getLinerCementVolume() {
        return linerCementVolume;
    }

    public void setLinerCementVolume(String linerCementVolume) {
        this.linerCementVolume = linerCementVolume;
    }

    public String getRightLinerCementVolume() {
        return rightLinerCementVolume;
    }

    public void setRightLinerCementVolume(String rightLinerCementVolume) {
        this.rightLinerCementVolume = rightLinerCementVolume;
    }

    public int getStringtime() {
        return stringtime;
    }

    public void setStringtime(int stringtime) {
        this.stringtime = stringtime;
    }

    public float getInfectX() {
        return infectX;
    }

    public void setInfectX(float infectX) {
        this.infectX = infectX;
    }

    public float getInfectY() {
        return infectY;
    }

    public void setInfectY(float infectY) {
        this.infectY = infectY;
    }
}
