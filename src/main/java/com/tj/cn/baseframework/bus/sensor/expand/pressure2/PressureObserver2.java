/*
 * Observer contract for receiving one pressure reading as a float.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure2;

import com.tj.cn.baseframework.bus.base.Observer;

public interface PressureObserver2 extends Observer {
    void notifyPressure2(float force);
}
