/*
 * Builds the second electric sensor server, which works like the first but uses the key
 * ELECTRICRIGHT and its own threshold from getElectricThreshold2. The transport picks a serial,
 * TCP server or TCP client channel, which is paired with an ElectricParser2 and registered as an
 * ElectricDevice2. Each reported value is multiplied by the threshold and pushed to observers of
 * the ElectricSubject2. updateThreshold can be called again later, and the callbacks use the new
 * factor on the next reading.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric2;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class ElectricServer2 extends SensorServer<ElectricObserver2, ElectricSubject2> {
    /**
     * Multiplier for readings. It stays 0 only until updateThreshold runs at the end of the
     * constructor, which never leaves it at 0.
     */
    private float threshold = 0;
    private ElectricDevice2 electricDevice2;

    public ElectricServer2(@NonNull String sensorKey
            , ConnectionParam connection
            , DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<ElectricSubject2>() {
            @Override
            public ElectricSubject2 create() {
                return new ElectricSubject2();
            }
        });

        // Exactly one branch can match. A transport outside these three creates no device and
        // leaves electricDevice2 null.
        if (trans == DeviceTransEnum.SerialPort){
            AbsCommunication client = new ImpSerialPort("ELECTRICRIGHT", connection);
            ElectricParser2 parser = new ElectricParser2("ELECTRICRIGHT", new ElectricParserCallback2() {

                @Override
                public void electricNotify(float v) {
                    if (subject != null) {
                        // Example: threshold 0.1 and a parsed 230.0 notify observers with 23.0.
                        subject.notifyElectric(threshold*v);
                    }
                }
            });
            electricDevice2 = new ElectricDevice2("ELECTRICRIGHT",client,parser);
            registerDevice(electricDevice2);
        }
        if (trans == DeviceTransEnum.TCPSERVER){
            AbsCommunication client = new ImpTcpServer("ELECTRICRIGHT", connection);
            ElectricParser2 parser = new ElectricParser2("ELECTRICRIGHT", new ElectricParserCallback2() {

                @Override
                public void electricNotify(float v) {
                    if (subject != null) {
                        subject.notifyElectric(threshold*v);
                    }
                }
            });
            electricDevice2 = new ElectricDevice2("ELECTRICRIGHT",client,parser);
            registerDevice(electricDevice2);
        }
        if (trans == DeviceTransEnum.TCP){
            AbsCommunication client = new ImpTcpClient("ELECTRICRIGHT", connection);
            ElectricParser2 parser = new ElectricParser2("ELECTRICRIGHT", new ElectricParserCallback2() {

                @Override
                public void electricNotify(float v) {
                    if (subject != null) {
                        subject.notifyElectric(threshold*v);
                    }
                }
            });
            electricDevice2 = new ElectricDevice2("ELECTRICRIGHT",client,parser);
            registerDevice(electricDevice2);
        }
        updateThreshold();
    }

    public void updateThreshold() {
        // Reads the right-side threshold. A string that is not a number makes parseFloat throw.
        threshold = Float.parseFloat(ConfigUtil.getInstance().getElectricThreshold2("DEFAULT_ZERO"));
        // A 0 from config would silence every reading, so it falls back to 1 and the raw value is
        // passed on.
        if (threshold == 0) {
            threshold = 1;
        }
    }
}
