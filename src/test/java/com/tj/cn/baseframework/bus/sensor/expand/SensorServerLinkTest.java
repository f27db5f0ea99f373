/*
 * Runs ElectricServer, ElectricServer2, EncoderServer and PressureServer over TCP against a
 * DeviceStandIn, and checks each observer's value and every poll the device saw. Register values
 * are set before the server starts, and readings go onto a blocking queue. The threshold settings
 * in ConfigUtil scale what the electric and pressure servers report. tearDown closes the server
 * and the device and clears the three thresholds, because ConfigUtil is a singleton shared with
 * the other tests.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric2.ElectricObserver2;
import com.tj.cn.baseframework.bus.sensor.expand.electric2.ElectricServer2;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureObserver;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.GpsEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;

/** Electric, electric 2, encoder and pressure servers on TCP links to the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SensorServerLinkTest {
    private final DeviceStandIn device = new DeviceStandIn();
    private final BlockingQueue<Object> got = new LinkedBlockingQueue<>();
    /**
     * Set as soon as each server is built, so tearDown closes it even when an assertion fails.
     */
    private SensorServer<?, ?> server;

    @After
    public void tearDown() {
        if (server != null) server.close();
        device.close();
        // thresholds back to unset, for tests that follow in this JVM
        ConfigUtil.getInstance().setElectricThreshold(null);
        ConfigUtil.getInstance().setElectricThreshold2(null);
        ConfigUtil.getInstance().setPressureThreshold(null);
    }

    private Object next() throws InterruptedException {
        Object v = got.poll(10, TimeUnit.SECONDS);
        if (v == null) throw new AssertionError("no reading");
        return v;
    }

    private ConnectionParam deviceListening() throws Exception {
        return new ConnectionParam("127.0.0.1", device.listen(0));
    }

    /**
     * Every request the device recorded must equal this frame, so any other poll, or none at all,
     * fails the test.
     */
    private void assertAllPolls(int... poll) {
        byte[] expected = new byte[poll.length];
        for (int i = 0; i < poll.length; i++) expected[i] = (byte) poll[i];
        assertFalse(device.requests().isEmpty());
        for (byte[] r : device.requests()) assertArrayEquals(expected, r);
    }

    @Test
    public void electricOverTcpClientPublishesCurrentTimesThreshold() throws Exception {
        // The reading is multiplied by this threshold: 3.5 × 2 = 7.0.
        ConfigUtil.getInstance().setElectricThreshold("2");
        device.setHoldingFloat(0, 3.5f);
        ElectricServer electric = new ElectricServer("SSM_ELECTRIC", deviceListening(), DeviceTransEnum.TCP);
        server = electric;
        electric.bindSubject("test", new ElectricObserver() {
            @Override
            public void notifyElectric(float e) {
                got.add(e);
            }
        });
        assertEquals(7.0f, (Float) next(), 1e-5);
        // A read of two holding registers from register 0 of slave 1. C4 0B is its Modbus CRC, low
        // byte first.
        assertAllPolls(0x01, 0x03, 0x00, 0x00, 0x00, 0x02, 0xC4, 0x0B);
    }

    @Test
    public void electric2OverTcpServerReachesNotifyElectric2() throws Exception {
        ConfigUtil.getInstance().setElectricThreshold2("1");
        device.setHoldingFloat(0, 42.25f);
        int port;
        // Opens and closes a socket only to learn a free port for the server to listen on.
        try (ServerSocket probe = new ServerSocket(0)) { port = probe.getLocalPort(); }
        // With TCPSERVER, ElectricServer2 listens on that port, so the device connects to it below
        // rather than the other way round.
        ElectricServer2 electric2 = new ElectricServer2("SSM_ELECTRIC2", new ConnectionParam("127.0.0.1", port), DeviceTransEnum.TCPSERVER);
        server = electric2;
        electric2.bindSubject("test", new ElectricObserver2() {
            @Override
            public void notifyElectric2(float e) {
                got.add(e);
            }
        });
        device.connect("127.0.0.1", port);
        // Threshold 1 leaves the 42.25 reading unchanged.
        assertEquals(42.25f, (Float) next(), 1e-5);
        assertAllPolls(0x01, 0x03, 0x00, 0x00, 0x00, 0x02, 0xC4, 0x0B);
    }

    @Test
    public void bdx500EncoderOverTcpClientPublishesHeightAndFixQuality() throws Exception {
        // Registers 0-1 hold 12345 as a 32-bit value and register 2 holds the RTK fixed index.
        // 12345 is reported as 12.345.
        device.setHolding(0, 0, 12345, GpsEnum.Gps1PositionType.RTK_FIXED.getIndex());
        EncoderServer encoder = new EncoderServer("SSM_ENCODER", deviceListening(), DeviceTransEnum.TCP, 3, 9600);
        server = encoder;
        encoder.bindSubject("test", new EncoderObserver() {
            @Override
            public void NotifyHight(double value, int type) {
                got.add(value);
                got.add(type);
            }
        });
        // The value comes before the type, in the order NotifyHight adds them to the queue.
        assertEquals(12.345, (Double) next(), 1e-9);
        assertEquals(GpsEnum.Gps1PositionType.RTK_FIXED.getIndex(), next());
        // This poll asks for three registers, so its CRC, 05 CB, differs from that of the
        // two-register polls.
        assertAllPolls(0x01, 0x03, 0x00, 0x00, 0x00, 0x03, 0x05, 0xCB);
    }

    @Test
    public void pressureOverTcpClientPublishesFloatTimesThreshold() throws Exception {
        ConfigUtil.getInstance().setPressureThreshold("1.5");
        // The float sits at register 0x16, so the poll must start there.
        device.setHoldingFloat(0x16, 12.5f);
        PressureServer pressure = new PressureServer("SSM_PRESSURE", deviceListening(), DeviceTransEnum.TCP, 0);
        server = pressure;
        pressure.bindSubject("test", new PressureObserver() {
            @Override
            public void notifyPressure(float p) {
                got.add(p);
            }
        });
        // 12.5 × 1.5 = 18.75.
        assertEquals(18.75f, (Float) next(), 1e-5);
        // Start register 0x0016, two registers, CRC 25 CF.
        assertAllPolls(0x01, 0x03, 0x00, 0x16, 0x00, 0x02, 0x25, 0xCF);
    }
}
