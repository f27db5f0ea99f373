/*
 * Turns encoder readings into a raw count and a length for observers of the EncoderSubject. The
 * constructor picks one of four vendor strategies by the encoderServer index and wraps it with a
 * serial, TCP server or TCP client channel under the key ENCODER. The strategies report back
 * through this object's EncoderParserCallback methods. Length is (count − base) × step, where step
 * and base come from ConfigUtil and base is the count stored by clearZero.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class EncoderServer extends SensorServer<EncoderObserver, EncoderSubject> implements EncoderParserCallback {
    /**
     * Length per encoder count, loaded from config by encodeThreshold.
     */
    private float step;
    private EncoderDevice encoderDevice;
    /**
     * Count that corresponds to length 0. A value of 0 means no zero point is set, and length is
     * then reported as 0.
     */
    private float base = 0;
    /**
     * Most recent count from encoderNotify, kept so clearZero can use it as the new zero.
     */
    private int encoder = 0;

    public void encodeThreshold() {
        step = ConfigUtil.getInstance().getEncoderUnit();
        base = ConfigUtil.getInstance().getEncoderBase();
    }

    @Override
    public void encoderNotify(int encoder) {
        this.encoder = encoder;
        if (subject != null) {
            subject.notifyEncoder(encoder);
        }

        float length = 0;
        // Example: base 1000, count 1250 and step 0.5 give an offset of 250 and a length of 125.0.
        // The float difference is truncated to int before multiplying.
        if (base != 0) {
            int offsetEncoder = (int) (encoder - base);
            length += (offsetEncoder * step);
        }

        if (subject != null) {
            subject.notifyLength(length);
        }
    }

    @Override
    public void encoderNotifyHight(final double d, final int number) {
        if(subject!=null){
            try{
                subject.NotifyHight(d,number);
            }catch (Exception e){
                LogToFile.e("CrashHandler", "错误信息：" + e.getMessage());
            }

        }
    }

    /**
     * Takes the last reported count as the new zero and writes it to config. If no count has
     * arrived yet, base becomes 0, which turns the length off.
     */
    public void clearZero() {
        base = encoder;
        ConfigUtil.getInstance().setEncoderBase(base);
    }

    public EncoderServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans,int encoderServer,int baudRate) {
        super(sensorKey, new SubjectFactory<EncoderSubject>() {
            @Override
            public EncoderSubject create() {
                return new EncoderSubject();
            }
        });

        if (trans == DeviceTransEnum.SerialPort){
            MultiSensorStrategy sensorStrategy = null;
            // encoderServer 0 to 3 selects the vendor strategy, and each strategy gets the baud
            // rate and this object as its callback. Any other value leaves sensorStrategy null,
            // and it is passed to the device that way.
            switch (encoderServer){
                case 0:
                    sensorStrategy =new BTMEncoder( baudRate,this);
                    break;
                case 1:
                    sensorStrategy =new JFSEncoder( baudRate,this);
                    break;
                case 2:
                    sensorStrategy =new ATEncoder( baudRate,this);
                    break;
                case 3:
                    sensorStrategy =new BDX500Encoder(baudRate,this);
                    break;
            }
            AbsCommunication client = new ImpSerialPort("ENCODER", connection);

            encoderDevice = new EncoderDevice("ENCODER",client,sensorStrategy);
            registerDevice(encoderDevice);
        }else if(trans ==DeviceTransEnum.TCPSERVER){
            MultiSensorStrategy sensorStrategy = null;
            switch (encoderServer){
                case 0:
                    sensorStrategy =new BTMEncoder( baudRate,this);
                    break;
                case 1:
                    sensorStrategy =new JFSEncoder( baudRate,this);
                    break;
                case 2:
                    sensorStrategy =new ATEncoder( baudRate,this);
                    break;
                case 3:
                    sensorStrategy =new BDX500Encoder(baudRate,this);
                    break;
            }
            AbsCommunication client = new ImpTcpServer("ENCODER", connection);
            encoderDevice = new EncoderDevice("ENCODER",client,sensorStrategy);
            registerDevice(encoderDevice);
        }else if(trans ==DeviceTransEnum.TCP){
            MultiSensorStrategy sensorStrategy = null;
            switch (encoderServer){
                case 0:
                    sensorStrategy =new BTMEncoder( baudRate,this);
                    break;
                case 1:
                    sensorStrategy =new JFSEncoder( baudRate,this);
                    break;
                case 2:
                    sensorStrategy =new ATEncoder( baudRate,this);
                    break;
                case 3:
                    sensorStrategy =new BDX500Encoder(baudRate,this);
                    break;
            }
            AbsCommunication client = new ImpTcpClient("ENCODER", connection);
            encoderDevice = new EncoderDevice("ENCODER",client,sensorStrategy);
            registerDevice(encoderDevice);
        }

        // Until this runs, step and base hold 0, so any count reported earlier yields length 0.
        encodeThreshold();
    }
}
