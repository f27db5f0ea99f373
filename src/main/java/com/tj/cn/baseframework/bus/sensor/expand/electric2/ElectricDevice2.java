/*
 * Gives the second current sensor its own SensorDevice type, created from a device key, a client
 * and a MultiSensorStrategy such as ElectricParser2; it adds no behaviour.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric2;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 第二台（右侧）循环电机电流传感器设备，收发和分帧都由 SensorDevice 完成。
 */
public class ElectricDevice2 extends SensorDevice {
    public ElectricDevice2(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
