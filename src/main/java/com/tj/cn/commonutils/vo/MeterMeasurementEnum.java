package com.tj.cn.commonutils.vo;

/**
 * 流量的计算方式：0是1加密，1是6加密 (index 1 makes the assemblies apply their ×1.06 factor)
 */
public enum MeterMeasurementEnum {

    ONE(0, "1加密"),
    SIX(1, "6加密"),
    ;

    private int index;
    private String info;

    MeterMeasurementEnum(int index, String info) {
        this.index = index;
        this.info = info;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Unknown numbers fall back to ONE.
     */
    public static MeterMeasurementEnum int2Mode(int index) {
        for (MeterMeasurementEnum meter : values()) {
            if (meter.index == index) {
                return meter;
            }
        }
        return ONE;
    }
}
