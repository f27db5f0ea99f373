/*
 * Ties the pressure sensor's communication client to its parsing strategy under a device key; the
 * constructor passes all three arguments to SensorDevice unchanged and adds no state.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 加压泵压力传感器设备，收发和分帧都由 SensorDevice 完成。
 */
public class PressureDevice extends SensorDevice {
    public PressureDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
