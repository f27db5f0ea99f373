/*
 * Maps the stored height-system number to a constant and back. getMode gives the number to save,
 * and int2Mode finds the constant by scanning values().
 */
package com.tj.cn.commonutils.vo;

/**
 * 高程系统
 */
public enum AltSystemEnum {

    ELLIPSOID(0, "大地高"),
    NORMAL(1, "正常高"),
    ;

    private int mode;
    private String info;

    AltSystemEnum(int mode, String info) {
        this.mode = mode;
        this.info = info;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Unknown numbers fall back to ELLIPSOID.
     */
    public static AltSystemEnum int2Mode(int mode) {
        for (AltSystemEnum alt : values()) {
            if (alt.mode == mode) {
                return alt;
            }
        }
        // Example: int2Mode(5) returns ELLIPSOID; only 1 yields NORMAL.
        return ELLIPSOID;
    }
}
