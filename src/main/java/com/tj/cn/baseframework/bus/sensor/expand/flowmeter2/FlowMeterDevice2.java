/*
 * Wraps the second flow meter's communication client and parsing strategy in a SensorDevice; the
 * constructor passes its three arguments to the base class unchanged and adds no state.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter2;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class FlowMeterDevice2 extends SensorDevice {
    public FlowMeterDevice2(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
