/*
 * Sensor contact state mapped to an integer code, 1 for OPEN and 0 for CLOSE, each with a display
 * text. A static table built once from values() lets int2Mode turn a stored code back into a
 * constant.
 */
package com.tj.cn.commonutils.utils;

import java.util.HashMap;

/**
 * 传感器状态
 */
public enum ZhouZhengSensorState {

    OPEN(1, "常开"),
    CLOSE(0, "常闭"),
    ;

    static HashMap<Integer, ZhouZhengSensorState> int2Map = new HashMap<>();

    static {
        ZhouZhengSensorState[] dataCollectModes = ZhouZhengSensorState.values();
        for (ZhouZhengSensorState dataCollectProtocol : dataCollectModes) {
            int2Map.put(dataCollectProtocol.mode, dataCollectProtocol);
        }
    }

    private int mode;
    private String info;

    public int getMode() {
        return mode;
    }

    public String getInfo() {
        return info;
    }

    ZhouZhengSensorState(int mode, String info) {
        this.mode = mode;
        this.info = info;
    }

    public static ZhouZhengSensorState int2Mode(int alarm) {
        if (int2Map.containsKey(alarm)) {
            return int2Map.get(alarm);
        }
        // Unknown codes fall back to CLOSE, so int2Mode(7) returns CLOSE rather than null.
        return CLOSE;
    }
}
