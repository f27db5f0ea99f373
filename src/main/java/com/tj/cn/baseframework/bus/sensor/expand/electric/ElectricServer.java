/*
 * Builds the electric sensor server. Depending on the transport, it creates a serial, TCP server
 * or TCP client channel under the key ELECTRIC, pairs it with an ElectricParser and registers the
 * resulting device. Every value the parser reports is multiplied by the configured threshold
 * before observers of the ElectricSubject are notified. The threshold is loaded at the end of
 * construction and can be reloaded with updateThreshold. The notify callbacks read the field on
 * each reading, so a reload applies from the next value on.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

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

public class ElectricServer extends SensorServer<ElectricObserver, ElectricSubject> {
    /**
     * Scale factor applied to every reading. It is 0 only until the constructor calls
     * updateThreshold, which never leaves it at 0.
     */
    private float threshold = 0;
    private ElectricDevice electricDevice;

    public ElectricServer(@NonNull String sensorKey
              , ConnectionParam connection
              , DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<ElectricSubject>() {
            @Override
            public ElectricSubject create() {
                return new ElectricSubject();
            }
        });

        // The three ifs are exclusive on trans. Any other transport value registers no device and
        // leaves electricDevice null.
        if (trans == DeviceTransEnum.SerialPort){
            AbsCommunication client = new ImpSerialPort("ELECTRIC", connection);
            ElectricParser parser = new ElectricParser("ELECTRIC", new ElectricParserCallback() {

                @Override
                public void electricNotify(float v) {
                    if (subject != null) {
                        // Example: threshold 2.5 and a parsed value of 4.0 deliver 10.0 to
                        // observers. With the fallback threshold 1 the raw value passes through
                        // unchanged.
                        subject.notifyElectric(threshold*v);
                    }
                }
            });
            electricDevice = new ElectricDevice("ELECTRIC",client,parser);
            registerDevice(electricDevice);
        }
        if (trans == DeviceTransEnum.TCPSERVER){
            AbsCommunication client = new ImpTcpServer("ELECTRIC", connection);
            ElectricParser parser = new ElectricParser("ELECTRIC", new ElectricParserCallback() {

                @Override
                public void electricNotify(float v) {
                    if (subject != null) {
                        subject.notifyElectric(threshold*v);
                    }
                }
            });
            electricDevice = new ElectricDevice("ELECTRIC",client,parser);
            registerDevice(electricDevice);
        }
        if (trans == DeviceTransEnum.TCP){
            AbsCommunication client = new ImpTcpClient("ELECTRIC", connection);
            ElectricParser parser = new ElectricParser("ELECTRIC", new ElectricParserCallback() {

                @Override
                public void electricNotify(float v) {
                    if (subject != null) {
                        subject.notifyElectric(threshold*v);
                    }
                }
            });
            electricDevice = new ElectricDevice("ELECTRIC",client,parser);
            registerDevice(electricDevice);
        }
        // Runs after the device is registered, so threshold is 0 up to this point.
        updateThreshold();
    }

    public void updateThreshold() {
        // The config string must parse as a float. Otherwise parseFloat throws, and during
        // construction the server is not created.
        threshold = Float.parseFloat(ConfigUtil.getInstance().getElectricThreshold("DEFAULT_ZERO"));
        // A configured 0 would zero every reading, so it is replaced by 1, which means no scaling.
        if (threshold == 0) {
            threshold = 1;
        }
    }

}
