/*
 * Plain mutable holder for four wheel measurements: length, height above ground, and left and
 * right track. Each reads 0 until set, and no value is checked or converted.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 轮子参数：轮长、离地高度、左右轮距
 */
public class Wheel {
    private float len;
    private float ground;
    private float left;
    private float right;

    public float getLen() {
        return len;
    }

    public void setLen(float len) {
        this.len = len;
    }

    public float getGround() {
        return ground;
    }

    public void setGround(float ground) {
        this.ground = ground;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }
}
