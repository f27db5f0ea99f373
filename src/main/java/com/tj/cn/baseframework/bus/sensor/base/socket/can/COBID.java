package com.tj.cn.baseframework.bus.sensor.base.socket.can;

/**
 * CANopen 通讯对象标识（11 位）：高 4 位为功能码（如 0x580 为 SDO 应答），低 7 位为节点号。
 */
public class COBID {
    private final int cobId;

    public COBID(int cobId) {
        this.cobId = cobId;
    }

    public int getFunction_ID() {
        return cobId & 0x780;
    }

    public int getNode_ID() {
        return cobId & 0x7F;
    }
}
