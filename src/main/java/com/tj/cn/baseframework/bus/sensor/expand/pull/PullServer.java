/*
 * Builds the pull sensor's pipeline. The constructor chooses a serial, TCP client or TCP server
 * link from the transport, attaches a PullParser whose callback republishes each reading through
 * the subject, and registers the device with the SensorServer base. For any other transport it
 * returns before creating a parser, so no device exists.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 拉力传感器服务（SSM_PULL），链路取自 getPullTrans / getPullSerial。
 */
public class PullServer extends SensorServer<PullObserver, PullSubject> {

    /**
     * Remains null when the transport is unsupported, because the constructor returns first.
     */
    private PullDevice device;

    public PullServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<PullSubject>() {
            @Override
            public PullSubject create() {
                return new PullSubject();
            }
        });
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("PULL", connection);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("PULL", connection);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            client = new ImpTcpServer("PULL", connection);
        }
        if (client == null) {
            return;
        }
        PullParser parser = new PullParser("PULL", new PullParserCallback() {
            @Override
            public void pullNotify(float pull) {
                // Readings are dropped while the inherited subject is null.
                if (subject != null) {
                    subject.notifyPull(pull);
                }
            }
        });
        device = new PullDevice("PULL", client, parser);
        registerDevice(device);
    }
}
