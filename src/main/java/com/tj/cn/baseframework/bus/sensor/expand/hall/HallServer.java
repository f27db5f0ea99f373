/*
 * Sets up the Hall sensor server. Only a serial-port transport creates a HALL channel, a
 * HallEncoderParser and a registered HallDevice. Other transports leave parser and hallDevice
 * null. Parsed values are forwarded to the HallSubject for its observers.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class HallServer extends SensorServer<HallObserver, HallSubject> {

    private HallDevice hallDevice;
    public HallEncoderParser parser ;

    public HallServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<HallSubject>() {
            @Override
            public HallSubject create() {
                //用于隐式观察者模式的被观察者
                return new HallSubject();
            }
        });
        if (trans == DeviceTransEnum.SerialPort){
            AbsCommunication client = new ImpSerialPort("HALL", connection);
             parser = new HallEncoderParser("HALL", new HallParserCallback() {

                @Override
                public void hallCallback(int speed, int encoder) {
                    if (subject != null) {
                          // The parser's (head, data) arrive as (speed, encoder) and are passed as
                          // notifyHall(encoder, speed). Observers' hallValue therefore gets
                          // direction = head and hall = data.
                          subject.notifyHall(encoder,speed);
                        }
                    }
            });
            hallDevice = new HallDevice("HALL",client,parser);
            registerDevice(hallDevice);
        }

    }

}
