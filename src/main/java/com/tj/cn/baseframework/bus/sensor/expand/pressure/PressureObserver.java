package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * Receives pressure readings that PressureSubject fans out, one call per decoded value.
 */
public interface PressureObserver extends Observer {
    /**
     * 收到加压泵压力，已乘以服务的阈值（倍率）。
     */
    void notifyPressure(float pressure);
}
