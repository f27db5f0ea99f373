/*
 * Pairs each antenna setup with the number it is stored as. getMode writes the number, and
 * int2mode reads it back by scanning values().
 */
package com.tj.cn.commonutils.vo;

/**
 * GNSS天线数量
 */
public enum AntennaEnum {

    SINGLE(0, "单天线"),
    DOUBLE(1, "双天线"),
    ;

    private int mode;
    private String info;

    AntennaEnum(int mode, String info) {
        this.mode = mode;
        this.info = info;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Unknown numbers fall back to SINGLE.
     */
    public static AntennaEnum int2mode(int mode) {
        for (AntennaEnum antenna : values()) {
            if (antenna.mode == mode) {
                return antenna;
            }
        }
        // Example: int2mode(2) gives SINGLE; only 1 selects DOUBLE.
        return SINGLE;
    }
}
