/*
 * Sends piling process data and pile results as JSON over a single MqttLink created in the
 * constructor. uploadPiling and UploadPileResult serialize the bean with Gson and hand the UTF-8
 * bytes to send, which returns false when no link exists. The link is built only for the MQTT2
 * transport and only if the configured port parses; otherwise the server has no link and every
 * upload returns false. close shuts the base server first and then the link.
 */
package com.tj.cn.baseframework.bus.sensor.expand.iot;

import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.ReqPilingDataBean;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttLink;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.nio.charset.Charset;

/**
 * 物联网平台上传(SSM_IOT)：过程数据和成桩结果以 JSON 经 MQTT 发布到平台(iotPtAddress:iotPtPort，
 * 用户 iotPtUserName/iotPtPassWord)。三元组命名连接和主题：客户端 ID 为 产品ID.设备名，
 * 主题为 /产品ID/设备名/user/piling 和 /产品ID/设备名/user/result。
 * 只有 MQTT 通讯方式建立链路，其他方式不发送。
 */
public class IotServer extends SensorServer<Observer, Subject<Observer>> {
    private static final String TAG = "IotServer";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson = new Gson();
    private final String pilingTopic;
    private final String resultTopic;
    /**
     * volatile so that send, which works on a local copy, sees close clearing it from another
     * thread.
     */
    private volatile MqttLink link;

    public IotServer(String sensorKey) {
        super(sensorKey, PLAIN_SUBJECT);
        ConfigUtil config = ConfigUtil.getInstance();
        String productId = config.getIotProductId();
        String deviceName = config.getIotDeviceName();
        pilingTopic = "/" + productId + "/" + deviceName + "/user/piling";
        resultTopic = "/" + productId + "/" + deviceName + "/user/result";
        if (config.getIotTrans() == DeviceTransEnum.MQTT2) {
            try {
                // parseInt throws on a blank or non-numeric port; that is caught together with
                // anything MqttLink throws and only logged, leaving link null.
                link = new MqttLink(config.getIotAddress(), Integer.parseInt(config.getIotPort().trim()),
                        productId + "." + deviceName, config.getIotUserName(), config.getIotPassWord());
            } catch (Exception e) {
                Log.e(TAG, "物联网平台地址无效:" + e.getMessage());
            }
        }
    }

    /**
     * 上传一条过程数据
     */
    public boolean uploadPiling(ReqPilingDataBean bean) {
        return send(pilingTopic, gson.toJson(bean));
    }

    /**
     * 上传成桩结果
     */
    public boolean UploadPileResult(ReqResultDataBean bean) {
        return send(resultTopic, gson.toJson(bean));
    }

    private boolean send(String topic, String json) {
        // Copied to a local so that a concurrent close between the null check and publish cannot
        // cause a NullPointerException.
        MqttLink l = link;
        return l != null && l.publish(topic, json.getBytes(UTF8));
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
