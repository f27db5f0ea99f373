/*
 * Sends water-service mixing data and pile results as binary frames over one MqttLink created in
 * the constructor. Both upload methods pass the bean's toBinary1 frame to send, which returns
 * false when there is no link or when the frame is null or empty. The link exists only for the
 * MQTT2 transport. close shuts the base server first and then drops the link.
 */
package com.tj.cn.baseframework.bus.sensor.expand.swiot;

import android.util.Log;

import com.tj.cn.baseframework.bean.ReqSwMixingDataBean;
import com.tj.cn.baseframework.bean.ReqSwResultDataBean;
import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttLink;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 水务物联网上传(SSM_SWIOT)：过程数据和成桩结果的二进制帧(toBinary1)经 MQTT 发布到
 * iotSwSerialName:iotSwBadurate，客户端 ID、用户名、密码取自水务物联网设置，
 * 主题为 swiot/设备编号/road 和 swiot/设备编号/result。只有 MQTT 通讯方式建立链路，其他方式不发送。
 */
public class SwIotServer extends SensorServer<Observer, Subject<Observer>> {
    private static final String TAG = "SwIotServer";

    private final String roadTopic;
    private final String resultTopic;
    /**
     * volatile so that the local copy taken in send sees close clearing it from another thread.
     */
    private volatile MqttLink link;

    public SwIotServer(String sensorKey) {
        super(sensorKey, PLAIN_SUBJECT);
        ConfigUtil config = ConfigUtil.getInstance();
        String num = config.getSwIotNum();
        roadTopic = "swiot/" + num + "/road";
        resultTopic = "swiot/" + num + "/result";
        if (config.getSwIotTrans() == DeviceTransEnum.MQTT2) {
            DeviceConnection connection = config.getSwIotSerial();
            try {
                // Any exception from MqttLink is only logged, leaving link null so that every
                // upload returns false.
                link = new MqttLink(connection.getDevice(), connection.getBaudrate(), config.getSwIotClientId(),
                        config.getSwIotUserName(), config.getSwIotPassword());
            } catch (Exception e) {
                Log.e(TAG, "水务物联网地址无效:" + e.getMessage());
            }
        }
    }

    /**
     * 上传一条过程数据
     */
    public boolean uploadRoad(ReqSwMixingDataBean bean) {
        return send(roadTopic, bean.toBinary1());
    }

    /**
     * 上传成桩结果
     */
    public boolean postResult(ReqSwResultDataBean bean) {
        return send(resultTopic, bean.toBinary1());
    }

    private boolean send(String topic, byte[] frame) {
        MqttLink l = link;
        // toBinary1 gives null when the device number is not a number: nothing to send.
        if (l == null || frame == null || frame.length == 0) {
            return false;
        }
        return l.publish(topic, frame);
    }

    @Override
    public void close() {
        super.close();
        if (link != null) {
            link.close();
            link = null;
        }
    }
}
