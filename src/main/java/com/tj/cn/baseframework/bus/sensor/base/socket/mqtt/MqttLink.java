/*
 * Publish-only MQTT client. The constructor fixes the broker URI and options without connecting.
 * publish connects on demand and sends with QoS 1, and close disconnects and releases the client.
 * Both are synchronized, so a publish and a close never overlap.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.util.Log;

import com.tj.cn.commonutils.utils.CharUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MQTT 链路：连接 tcp://host:port 的服务器并发布消息。连接在第一次发布时建立，断开后下一次发布时重连；
 * 连不上时本条消息不发送，发布返回 false。
 */
public class MqttLink {
    private static final String TAG = "MqttLink";

    private final MqttClient client;
    private final MqttConnectOptions options = new MqttConnectOptions();

    public MqttLink(String host, int port, String clientId, String userName, String password) throws MqttException {
        // Message state is kept in memory only.
        client = new MqttClient("tcp://" + host + ":" + port, clientId, new MemoryPersistence());
        options.setCleanSession(true);
        // Seconds: 5 to connect and 60 between keep-alive pings.
        options.setConnectionTimeout(5);
        options.setKeepAliveInterval(60);
        // An empty user name or password is left unset.
        if (!CharUtils.isEmpty(userName)) {
            options.setUserName(userName);
        }
        if (!CharUtils.isEmpty(password)) {
            options.setPassword(password.toCharArray());
        }
    }

    /**
     * 以 QoS 1 发布，服务器确认后返回 true
     */
    public synchronized boolean publish(String topic, byte[] payload) {
        try {
            if (!client.isConnected()) {
                client.connect(options);
            }
            // Not retained; the synchronous publish returns only after the QoS 1 exchange
            // completes, so true means the broker acknowledged it.
            client.publish(topic, payload, 1, false);
            return true;
        } catch (MqttException e) {
            Log.e(TAG, "发布失败 " + topic + ":" + e.getMessage());
            return false;
        }
    }

    public synchronized void close() {
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            Log.e(TAG, "关闭失败:" + e.getMessage());
        }
    }
}
