/*
 * Observer contract for the first current sensor's scaled readings, delivered through
 * ElectricSubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.Observer;

public interface ElectricObserver extends Observer {
    /**
     * 收到循环电机电流，已乘以服务的阈值（倍率）。
     */
    void notifyElectric(float electric);
}
