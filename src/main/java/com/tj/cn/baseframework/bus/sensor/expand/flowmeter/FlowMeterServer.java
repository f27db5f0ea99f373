/*
 * Builds the flow-meter pipeline in its constructor. It picks a communication client by transport
 * type, joins it with a FlowMeterParser for the given Modbus slave address in a FlowMeterDevice,
 * and registers that device with SensorServer. Each parsed reading goes from the parser callback
 * to the subject as two notifications.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 流量计服务（SSM_FLOWMETER），链路取自 getFlowMeterTrans / getFlowMeterSerial，从站地址取自 getFlowMeterAddress。
 */
public class FlowMeterServer extends SensorServer<FlowMeterObserver, FlowMeterSubject> {

    /**
     * Stays null when the transport type has no matching client.
     */
    private FlowMeterDevice device;

    public FlowMeterServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans, int address) {
        // The factory lets SensorServer create the FlowMeterSubject; the callback below reads the
        // inherited subject field only when a reading arrives.
        super(sensorKey, new SubjectFactory<FlowMeterSubject>() {
            @Override
            public FlowMeterSubject create() {
                return new FlowMeterSubject();
            }
        });
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("FLOWMETER", connection);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("FLOWMETER", connection);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            client = new ImpTcpServer("FLOWMETER", connection);
        }
        // Any other transport, or a null one, returns early with no device registered.
        if (client == null) {
            return;
        }
        FlowMeterParser parser = new FlowMeterParser("FLOWMETER", address, new FlowMeterParserCallback() {
            @Override
            public void flowMeterNotify(float integer, float small) {
                // Readings are dropped while subject is null; the integer part is always sent
                // before the fractional part.
                if (subject != null) {
                    subject.notifyFmInteger(integer);
                    subject.notifyFmSmall(small);
                }
            }
        });
        // The client, parser and device all use the same "FLOWMETER" key.
        device = new FlowMeterDevice("FLOWMETER", client, parser);
        registerDevice(device);
    }
}
