package com.tj.cn.commonutils.vo;

/**
 * 设备工作方式：查询应答或主动上报
 * <p>
 * The index is the position in the mode spinner that setXActive stores.
 */
public enum DeviceActiveEnum {

    PASSIVE(0, "查询应答"),
    ACTIVE(1, "主动上报"),
    ;

    private int index;
    private String info;

    DeviceActiveEnum(int index, String info) {
        this.index = index;
        this.info = info;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Never null: a number with no mode (the flow meter reads its type key here) is PASSIVE.
     */
    public static DeviceActiveEnum fromInt(int index) {
        for (DeviceActiveEnum active : values()) {
            if (active.index == index) {
                return active;
            }
        }
        return PASSIVE;
    }
}
