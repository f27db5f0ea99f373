/*
 * Wires the inclinometer into the sensor bus. One shared callback receives per-node x and y
 * angles, and the constructor chooses the link and parser by transport: serial or TCP client with
 * InclinationParser, or CAN with HDA436TInclination fed from the CAN listener. The callback
 * derives the combined tilt and verticality before notifying the subject. For any other transport
 * the constructor returns early and no device is registered.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.ralvidor.cpcomm.common.CPCanFrameRxListener;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCan;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 倾角仪服务（SSM_INCLINATION），链路取自 getAngleTrans / getAngleSerial，节点地址取自 getAngleAddress。
 * 串口与 TCP：Modbus RTU（InclinationParser）；CAN：HDA436TInclination 解析 SDO 应答（0x580+节点）。
 * 只发布地址与设置相同的节点的数值。
 */
public class InclinationServer extends SensorServer<InclinationObserver, InclinationSubject> {

    /**
     * The CAN listener reads this field when each frame arrives instead of capturing a local,
     * because the device can only be built after the client it wraps.
     */
    private InclinationDevice device;

    public InclinationServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans, final int address) {
        super(sensorKey, new SubjectFactory<InclinationSubject>() {
            @Override
            public InclinationSubject create() {
                return new InclinationSubject();
            }
        });
        InclinationParserCallback callback = new InclinationParserCallback() {
            @Override
            public void nodeWork(int nodeId, float x, float y, float z) {
                // Only the configured node is published, so other slaves or CAN nodes sharing the
                // link are ignored.
                if (subject != null && nodeId == address) {
                    // Combines both axes as sqrt(tan²x + tan²y), and z is not used. For x 3° and y
                    // 4° the result is 0.0874, so the combined angle is about 4.99° and the
                    // verticality 8.74 %.
                    double tan = Math.sqrt(Math.pow(Math.tan(Math.toRadians(x)), 2) + Math.pow(Math.tan(Math.toRadians(y)), 2));
                    subject.notifyAngle(x, y, (float) Math.toDegrees(Math.atan(tan)), (float) (100 * tan));
                }
            }
        };
        AbsCommunication client = null;
        MultiSensorStrategy strategy = null;
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("INCLINATION", connection);
            strategy = new InclinationParser("INCLINATION", address, callback);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("INCLINATION", connection);
            strategy = new InclinationParser("INCLINATION", address, callback);
        } else if (trans == DeviceTransEnum.CAN) {
            // 收到的 CAN 帧包成 CanWrapper 交给 device.onFrame，由 HDA436TInclination 解析
            client = new ImpCan("INCLINATION", connection, new CPCanFrameRxListener() {
                @Override
                public void onCanFrameRx(int channel, int canid, boolean isextend, boolean isremote, int dlc, byte[] data) {
                    device.onFrame(new CanWrapper(canid, data));
                }
            });
            strategy = new HDA436TInclination(callback);
        }
        // TCP server and other transports leave strategy null, so no device is built or
        // registered.
        if (strategy == null) {
            return;
        }
        device = new InclinationDevice("INCLINATION", client, strategy);
        registerDevice(device);
    }
}
