/*
 * Observer contract for the second current sensor, kept apart from ElectricObserver by its
 * distinct method name.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric2;

import com.tj.cn.baseframework.bus.base.Observer;

public interface ElectricObserver2 extends Observer {
    /**
     * 收到第二台（右侧）循环电机电流，已乘以服务的阈值（倍率）。
     */
    void notifyElectric2(float electric);
}
