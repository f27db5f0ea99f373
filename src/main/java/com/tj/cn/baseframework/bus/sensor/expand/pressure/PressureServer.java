/*
 * Builds the pressure sensor pipeline. The constructor selects a parser by type (0 PressureParser,
 * 1 WaterPressureParser, 2 ShanZiYiPressureParser) and attaches a serial-port or TCP-client link
 * chosen by the transport enum. It then registers a PressureDevice. Each parser callback
 * multiplies the reading by threshold before publishing it through the PressureSubject. The
 * threshold is read from configuration at the end of the constructor and can be reloaded with
 * updateThreshold.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 此类实现对压力data的访问
  */
public class PressureServer extends SensorServer<PressureObserver, PressureSubject> {
    private PressureDevice pressureDevice;
    /**
     * Public field holding the active parser. It stays null when type is not 0, 1 or 2, and the
     * device is then built with a null strategy.
     */
    public MultiSensorStrategy sensorStrategy = null;

    /**
     * 阈值水平,即对数据的倍数
     */
    private float threshold = 0;

    public PressureServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans, int type) {

        super(sensorKey, new SubjectFactory<PressureSubject>() {
            @Override
            public PressureSubject create() {
                return new PressureSubject();
            }
        });

        AbsCommunication client;
        /* 串口数据协议解析*/
        if (trans == DeviceTransEnum.SerialPort) {

            // The client for this branch is tagged "PRESSURE".
            switch (type) {
                case 0:
                    sensorStrategy = new PressureParser("PRESSURE", new PressureParserCallback() {
                        @Override
                        public void pressureNotify(float pressure) {
                            if (subject != null) {
                                // The published value is the raw reading times the threshold; e.g.
                                // a reading of 2.5 with threshold 4 is published as 10.0.
                                subject.notifyPressure(pressure * threshold);
                            }
                        }
                    });
                    break;
                case 1:
                    sensorStrategy = new WaterPressureParser("PRESSURE", new PressureParserCallback() {
                        @Override
                        public void pressureNotify(float pressure) {
                            if (subject != null) {
                                subject.notifyPressure(pressure * threshold);
                            }
                        }
                    });
                    break;
                case 2:
                    sensorStrategy = new ShanZiYiPressureParser("PRESSURE", new PressureParserCallback() {
                        @Override
                        public void pressureNotify(float pressure) {
                            if (subject != null) {
                                subject.notifyPressure(pressure * threshold);
                            }
                        }
                    });
                    break;
            }
            client = new ImpSerialPort("PRESSURE", connection);
            pressureDevice = new PressureDevice("PRESSURE", client, sensorStrategy);
            registerDevice(pressureDevice);
        }

        /*TCP通讯协议解析*/
        if (trans == DeviceTransEnum.TCP) {
            // Makes the same parser choice as the serial branch; only the client differs. With a
            // transport other than SerialPort or TCP, no device is registered, but the threshold
            // is still loaded.
            switch (type) {
                case 0:
                    sensorStrategy = new PressureParser("PRESSURE", new PressureParserCallback() {
                        @Override
                        public void pressureNotify(float pressure) {
                            if (subject != null) {
                                subject.notifyPressure(pressure * threshold);
                            }
                        }
                    });
                    break;
                case 1:
                    sensorStrategy = new WaterPressureParser("PRESSURE", new PressureParserCallback() {
                        @Override
                        public void pressureNotify(float pressure) {
                            if (subject != null) {
                                subject.notifyPressure(pressure * threshold);
                            }
                        }
                    });
                    break;
                case 2:
                    sensorStrategy = new ShanZiYiPressureParser("PRESSURE", new PressureParserCallback() {
                        @Override
                        public void pressureNotify(float pressure) {
                            if (subject != null) {
                                subject.notifyPressure(pressure * threshold);
                            }
                        }
                    });
                    break;
            }
            /*注册TCP客户端与Parse*/
            client = new ImpTcpClient("SSM_PRESSURE", connection);
            pressureDevice = new PressureDevice("PRESSURE", client, sensorStrategy);
            registerDevice(pressureDevice);
        }

        /*更新一下阈值的数据*/
        updateThreshold();
    }


    /**
     * 更新具体阈值的水平, 为0时取1
     */
    public void updateThreshold() {

        // Passes "DEFAULT_ZERO" to getPressureThreshold. For a non-numeric value, parseFloat
        // throws NumberFormatException, which propagates to the caller, including the constructor.
        String value = ConfigUtil.getInstance().getPressureThreshold("DEFAULT_ZERO");
        threshold = Float.parseFloat(value);

        // A zero multiplier would publish every reading as 0, so 0 is replaced by 1; e.g. "0"
        // gives threshold 1, and "2.5" stays 2.5.
        if(threshold == 0){
            threshold = 1;
        }
    }

}
