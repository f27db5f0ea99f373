/*
 * Declares the device for the second pressure sensor; it only passes its key, communication client
 * and parsing strategy to SensorDevice and adds no behavior of its own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure2;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class PressureDevice2 extends SensorDevice {
    public PressureDevice2(String deviceKey, AbsCommunication absConnectClient, MultiSensorStrategy protocol) {
        super(deviceKey, absConnectClient, protocol);
    }
}
