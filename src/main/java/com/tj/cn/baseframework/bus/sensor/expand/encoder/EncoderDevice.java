/*
 * Wraps an encoder link and its protocol strategy (BTM, JFS, AT or BDX500 parser) under one device
 * key; everything else comes from SensorDevice.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 编码器设备，收发和分帧都由 SensorDevice 完成；协议为 null（编码器类型未知）时只连接链路。
 */
public class EncoderDevice extends SensorDevice {
    public EncoderDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
