/*
 * Checks that IotServer and SwIotServer, set in ConfigUtil to use MQTT2 with MqttBrokerStandIn on
 * a local port, publish to the expected topics. IotServer sends beans as JSON, which is read back
 * here with Gson; SwIotServer sends each bean's toBinary1 bytes unchanged. The broker starts
 * before every test and stops after it, and next fails when nothing arrives in time or the topic
 * differs.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tj.cn.baseframework.bean.ReqPilingDataBean;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bean.ReqSwMixingDataBean;
import com.tj.cn.baseframework.bean.ReqSwResultDataBean;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import standin.servers.MqttBrokerStandIn;

/** What IotServer and SwIotServer send arrives at the MQTT broker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MqttUploadTest {
    private final MqttBrokerStandIn broker = new MqttBrokerStandIn();
    private int port;
    private IotServer iot;
    private SwIotServer swIot;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the broker pick a free port, which the tests then write into ConfigUtil.
        port = broker.start(0);
    }

    @After
    public void tearDown() {
        if (iot != null) iot.close();
        if (swIot != null) swIot.close();
        broker.stop();
    }

    /**
     * Messages are taken in arrival order, so each upload is checked before the next one is sent.
     */
    private MqttBrokerStandIn.Arrived next(String topic) throws InterruptedException {
        MqttBrokerStandIn.Arrived m = broker.next(10);
        if (m == null) throw new AssertionError("nothing arrived");
        assertEquals(topic, m.topic);
        return m;
    }

    @Test
    public void iotServerPublishesPilingDataAndResultAsJson() throws Exception {
        ConfigUtil c = ConfigUtil.getInstance();
        // All the Iot settings go in before IotServer is built. The topic checked below carries
        // the product id P1 and the device name rig7.
        c.setIotTrans(DeviceTransEnum.MQTT2);
        c.setIotAddress("127.0.0.1");
        c.setIotPort(String.valueOf(port));
        c.setIotUserName("user");
        c.setIotPassWord("pass");
        c.setIotProductId("P1");
        c.setIotDeviceName("rig7");
        iot = new IotServer("SSM_IOT");

        ReqPilingDataBean piling = new ReqPilingDataBean();
        piling.setPileName("1-2");
        piling.setDepth(3.5f);
        // The upload must return true, and the JSON keeps the bean's field names pileName and
        // depth.
        assertTrue(iot.uploadPiling(piling));
        JsonObject json = new Gson().fromJson(new String(next("/P1/rig7/user/piling").payload, StandardCharsets.UTF_8), JsonObject.class);
        assertEquals("1-2", json.get("pileName").getAsString());
        assertEquals(3.5, json.get("depth").getAsDouble(), 0);

        ReqResultDataBean result = new ReqResultDataBean();
        result.setUuid("p-001");
        assertTrue(iot.UploadPileResult(result));
        json = new Gson().fromJson(new String(next("/P1/rig7/user/result").payload, StandardCharsets.UTF_8), JsonObject.class);
        assertEquals("p-001", json.get("uuid").getAsString());
    }

    @Test
    public void swIotServerPublishesTheBeansBinaryFrames() throws Exception {
        ConfigUtil c = ConfigUtil.getInstance();
        // SwIotServer follows the same order: transport, broker host and port, credentials, number
        // and client id, then the constructor.
        c.setSwIotTrans(DeviceTransEnum.MQTT2);
        c.setSwIotSerial("127.0.0.1", port);
        c.setSwIotUserName("sw");
        c.setSwIotPassword("pw");
        c.setSwIotNum("42");
        c.setSwIotClientId("sw|pw|42");
        swIot = new SwIotServer("SSM_SWIOT");

        ReqSwMixingDataBean road = new ReqSwMixingDataBean();
        road.setSn("42");
        road.setDepth(1.5f);
        assertTrue(swIot.uploadRoad(road));
        // The payload must equal the bean's own binary form byte for byte, under a topic that
        // carries 42.
        assertArrayEquals(road.toBinary1(), next("swiot/42/road").payload);

        ReqSwResultDataBean result = new ReqSwResultDataBean();
        result.setSn("42");
        result.setWatercementratio(0.5f);
        assertTrue(swIot.postResult(result));
        byte[] frame = next("swiot/42/result").payload;
        // 40 bytes from the end, the big-endian int 0.5 × 1000 = 500 takes 4 bytes, and the 12
        // bytes of the three floats plus the 24 reserved bytes make up the other 36.
        assertArrayEquals(result.toBinary1(), frame);
        // the ratio in thousandths, before three floats and 24 reserved bytes
        assertEquals(500, ByteBuffer.wrap(frame, frame.length - 40, 4).getInt());
    }
}
