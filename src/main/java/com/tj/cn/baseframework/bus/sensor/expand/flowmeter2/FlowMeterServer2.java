/*
 * Builds the second flow meter's pipeline. The constructor picks a serial, TCP client or TCP
 * server link from the transport setting, attaches a FlowMeterParser2 for the given Modbus slave
 * address, and registers the resulting device with the SensorServer base. Each decoded reading is
 * forwarded to the subject as two notifications, integer part then fractional part, so observers
 * receive both values in that order. For any other transport nothing is created and the server
 * runs without a device.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter2;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 第二台流量计服务（SSM_FLOWMETER2），链路取自 getFlowMeterTrans2 / getFlowMeterSerial2，从站地址取自 getFlowMeterAddress2。
 */
public class FlowMeterServer2 extends SensorServer<FlowMeterObserver2, FlowMeterSubject2> {

    /**
     * Stays null when the transport is not one of the three handled, because the constructor
     * returns before creating it.
     */
    private FlowMeterDevice2 device;

    public FlowMeterServer2(String sensorKey, ConnectionParam connection, DeviceTransEnum trans, int address) {
        super(sensorKey, new SubjectFactory<FlowMeterSubject2>() {
            @Override
            public FlowMeterSubject2 create() {
                return new FlowMeterSubject2();
            }
        });
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("FLOWMETER2", connection);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("FLOWMETER2", connection);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            client = new ImpTcpServer("FLOWMETER2", connection);
        }
        if (client == null) {
            return;
        }
        FlowMeterParser2 parser = new FlowMeterParser2("FLOWMETER2", address, new FlowMeterParserCallback2() {
            @Override
            public void flowMeterNotify2(float integer, float small) {
                // Readings are dropped while the inherited subject is null.
                if (subject != null) {
                    subject.notifyFmInteger2(integer);
                    subject.notifyFmSmall2(small);
                }
            }
        });
        device = new FlowMeterDevice2("FLOWMETER2", client, parser);
        registerDevice(device);
    }
}
