/*
 * Wraps the inclinometer's communication client and parsing strategy, Modbus or CAN, in a
 * SensorDevice; the constructor only passes its arguments to the base class.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class InclinationDevice extends SensorDevice {
    public InclinationDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
