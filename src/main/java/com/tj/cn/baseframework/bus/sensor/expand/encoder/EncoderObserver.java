package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 空的默认实现，子类只覆盖需要的通知。
 */
public class EncoderObserver implements Observer {
    /**
     * 编码器原始计数。
     */
    public void notifyEncoder(int encoder) {

    }

    /**
     * 相对置零计数的长度（计数差乘以每计数长度）。
     */
    public void notifyLength(float length) {

    }

    /**
     * 高度和定位解状态（与 GpsEnum.Gps1PositionType.RTK_FIXED.getIndex() 比较）。
     */
    public void NotifyHight(double value, int type) {

    }
}
