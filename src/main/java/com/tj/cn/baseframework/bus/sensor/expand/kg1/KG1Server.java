/*
 * Builds the KG1 sensor pipeline. The constructor picks a serial, TCP-server or TCP-client link
 * from the transport enum, then wraps a KG1Strategy whose callback forwards each parsed state to
 * the KG1Subject. It registers the resulting KG1Device. With any other transport the constructor
 * returns before registering, so no device exists. Observers receive events through the subject
 * made by the factory passed to SensorServer.
 */
package com.tj.cn.baseframework.bus.sensor.expand.kg1;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class KG1Server extends SensorServer<KG1Observer, KG1Subject> {

    private static final String TAG       = "KG1Server";

    /**
     * Last state pushed by test(); it starts at 1, so the first call sends 0.
     */
    private int state = 1;

    public KG1Server(@NonNull String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {

        super(sensorKey, new SubjectFactory<KG1Subject>() {
            @Override
            public KG1Subject create() {
                return new KG1Subject();
            }
        });
        AbsCommunication client = null;
        switch (trans){
            case SerialPort: client  = new ImpSerialPort("KG1",connection); break;
            case TCPSERVER: client = new ImpTcpServer("KG1",connection); break;
            case TCP: client = new ImpTcpClient("KG1",connection); break;
            default:            break;
        }
        if (client == null) {
            return;
        }
        KG1Callback callback = new KG1Callback() {
            @Override
            public void reactNotify(int state,float dlta) {
                // The state goes out twice. It is the fourth argument of notifyHammer, with zeros
                // for the other timing values and dlta as the distance. It is also sent on its own
                // through notifyZhouZhengState.
                if (subject != null) {
                    subject.notifyHammer(0,0,0,state,dlta);
                    subject.notifyZhouZhengState(state);
                }
            }

        };
        KG1Strategy sqStrategy = new KG1Strategy(callback);
        KG1Device device = new KG1Device("KG1", client, sqStrategy);
        registerDevice(device);
    }

    /**
     * Flips the stored state between 0 and 1 and pushes it to observers without any device input;
     * it does nothing while no subject exists.
     */
    public void test(){
        if(subject!=null) {
            state = (state == 0) ? 1 : 0;
            subject.notifyZhouZhengState(state);
        }
    }
}
