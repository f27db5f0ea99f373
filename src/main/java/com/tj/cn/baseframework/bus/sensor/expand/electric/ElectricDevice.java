/*
 * Gives the first current sensor its own SensorDevice type, created from a device key, a
 * communication client and a MultiSensorStrategy such as ElectricParser; it adds no behaviour.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 循环电机电流传感器设备，收发和分帧都由 SensorDevice 完成。
 */
public class ElectricDevice extends SensorDevice {
    public ElectricDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
