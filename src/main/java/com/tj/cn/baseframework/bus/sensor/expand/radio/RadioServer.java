/*
 * Keeps the radio serial link open through the sensor bus without decoding it. For the serial
 * transport the constructor registers a plain SensorDevice with a null strategy; for any other
 * transport it registers nothing.
 */
package com.tj.cn.baseframework.bus.sensor.expand.radio;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 电台服务（SSM_RADIO），链路取自 getRadioTrans / getRadioSerial：设置界面只提供串口，服务只打开并保持这条链路，
 * 不解析数据。其他通讯方式不建链路。
 */
public class RadioServer extends SensorServer<Observer, Subject<Observer>> {

    public RadioServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, PLAIN_SUBJECT);
        if (trans == DeviceTransEnum.SerialPort) {
            // Passing null as the strategy attaches no parser to this device.
            registerDevice(new SensorDevice("RADIO", new ImpSerialPort("RADIO", connection), null));
        }
    }
}
