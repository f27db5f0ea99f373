/*
 * Builds the second pressure service. It picks a parser by spType and gives it a callback that
 * multiplies each reading by threshold and publishes it through the PressureSubject2 made by the
 * factory. It then wraps the parser in a PressureDevice2 over a serial-port or TCP client, chosen
 * by sensorType, and registers that device. The threshold is loaded from configuration at the end
 * of construction and can be reloaded with updateThreshold. Each callback reads the field per
 * reading, so a reload applies from the next reading.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure2;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class PressureServer2 extends SensorServer<PressureObserver2, PressureSubject2> {
    private PressureDevice2 pressureDevice;
    /**
     * Stays null when spType is not 0, 1 or 2, and the device is then still created with null.
     */
    public MultiSensorStrategy sensorStrategy = null;
    /**
     * Starts at 0, so a reading published before updateThreshold runs would come out as 0.
     */
    private float threshold = 0;      //倍率

    public PressureServer2(String displayName, ConnectionParam connectionParam, DeviceTransEnum sensorType, int spType) {
        super(displayName, new SubjectFactory<PressureSubject2>() {

            @Override
            public PressureSubject2 create() {
                return new PressureSubject2();
            }
        });


        if (sensorType == DeviceTransEnum.SerialPort) {
            // spType 0 selects PressureParser2, 1 selects WaterPressureParser2 and 2 selects
            // ShanZiYiPressureParser2; the TCP branch below makes the same choice.
            switch (spType) {
                case 0:
                    sensorStrategy = new PressureParser2("PRESSURE2", new PressureParserCallback2() {
                        @Override
                        public void pressureNotify2(float pressure) {
                            // subject comes from the superclass; while it is null the reading is
                            // dropped.
                            if (null != subject) {
                                subject.notifyPressure2(threshold * pressure);
                            }
                        }
                    });
                    break;

                case 1:
                    sensorStrategy = new WaterPressureParser2("PRESSURE2", new PressureParserCallback2() {
                        @Override
                        public void pressureNotify2(float pressure) {
                            if (null != subject) {
                                subject.notifyPressure2(threshold * pressure);
                            }
                        }
                    });
                    break;

                case 2:
                    sensorStrategy = new ShanZiYiPressureParser2("PRESSURE2", new PressureParserCallback2() {
                        @Override
                        public void pressureNotify2(float pressure) {
                            if (null != subject) {
                                subject.notifyPressure2(threshold * pressure);
                            }
                        }
                    });

                    break;
            }


            // The serial client is keyed "PRESSURE2", while the TCP client below is keyed
            // "SSM_PRESSURE2".
            AbsCommunication absConnectClient = new ImpSerialPort("PRESSURE2", connectionParam);
            pressureDevice = new PressureDevice2("PRESSURE2", absConnectClient, sensorStrategy);
            registerDevice(pressureDevice);
        }

        // A sensorType that is neither SerialPort nor TCP registers no device, but the threshold
        // is still loaded.
        if (sensorType == DeviceTransEnum.TCP) {
            switch (spType) {
                case 0:
                    sensorStrategy = new PressureParser2("PRESSURE2", new PressureParserCallback2() {
                        @Override
                        public void pressureNotify2(float pressure) {
                            if (null != subject) {
                                subject.notifyPressure2(threshold * pressure);
                            }
                        }
                    });
                    break;

                case 1:
                    sensorStrategy = new WaterPressureParser2("PRESSURE2", new PressureParserCallback2() {
                        @Override
                        public void pressureNotify2(float pressure) {
                            if (null != subject) {
                                subject.notifyPressure2(threshold * pressure);
                            }
                        }
                    });

                    break;

                case 2:
                    sensorStrategy = new ShanZiYiPressureParser2("PRESSURE2", new PressureParserCallback2() {
                        @Override
                        public void pressureNotify2(float pressure) {
                            if (null != subject) {
                                subject.notifyPressure2(threshold * pressure);
                            }
                        }
                    });

                    break;

            }
            AbsCommunication absConnectClient = new ImpTcpClient("SSM_PRESSURE2", connectionParam);
            pressureDevice = new PressureDevice2("PRESSURE2", absConnectClient, sensorStrategy);
            registerDevice(pressureDevice);
        }
        updateThreshold();
    }


    /**
     * Parses the configured pressure threshold as a float. A value of 0 is replaced by 1, so
     * readings are published unscaled instead of zeroed. For example, a configured 2.5 turns a
     * reading of 4 into 10. A string that is not a number makes Float.parseFloat throw
     * NumberFormatException out of this method, and out of the constructor when called from there.
     */
    public void updateThreshold() {
        threshold = Float.parseFloat(ConfigUtil.getInstance().getPressureThreshold("DEFAULT_ZERO"));
        if (threshold == 0) threshold = 1;
    }
}
