/*
 * Binds a KG1 communication client to its parsing strategy by passing both, with the device key,
 * to SensorDevice; it adds no behaviour of its own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.kg1;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class KG1Device extends SensorDevice {

    private static final String TAG = "Laser1Device";

    public KG1Device(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey,client,strategy);
    }
}
