/*
 * Connects KG1Server and HallServer to a DeviceStandIn over three transports: a TCP client, a TCP
 * server that the device dials into, and a serial pseudo-terminal. It checks both directions:
 * values from the device's answers reach the bound observer through a blocking queue, and every
 * request the device recorded equals the server's fixed poll frame. tearDown closes whichever
 * servers a test created, then the device.
 */
package com.tj.cn.baseframework.bus.sensor.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.kg1.KG1Observer;
import com.tj.cn.baseframework.bus.sensor.expand.kg1.KG1Server;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;

/** Sensor servers on real links to the device stand-in: values reach bound observers, polls are the registered ones. */
@RunWith(RobolectricTestRunner.class)
public class SensorLinkTest {
    /**
     * The exact request frames each server is expected to send. assertAllPolls compares every
     * recorded request against them byte for byte.
     */
    private static final byte[] KG1_POLL = {0x01, 0x02, 0x00, 0x00, 0x00, 0x01, (byte) 0xB9, (byte) 0xCA};
    private static final byte[] HALL_POLL = {0x01, 0x03, 0x1B, 0x58, 0x00, 0x02, 0x43, 0x3C};

    private final DeviceStandIn device = new DeviceStandIn();
    /**
     * Observers hand their values through this queue, and next reads it with a 10 s limit so that
     * a silent link fails instead of hanging.
     */
    private final BlockingQueue<Integer> got = new LinkedBlockingQueue<>();
    private KG1Server kg1;
    private HallServer hall;

    @After
    public void tearDown() {
        if (kg1 != null) kg1.close();
        if (hall != null) hall.close();
        device.close();
    }

    private KG1Server bindKg1(ConnectionParam param, DeviceTransEnum trans) {
        KG1Server server = new KG1Server("SSM_KG1", param, trans);
        server.bindSubject("test", new KG1Observer() {
            @Override
            public void notifyZhouZhengState(int state) {
                got.add(state);
            }
        });
        return server;
    }

    private int next() throws InterruptedException {
        Integer v = got.poll(10, TimeUnit.SECONDS);
        if (v == null) throw new AssertionError("no reading");
        return v;
    }

    /**
     * Requires at least one recorded request, so the check cannot pass when the server never
     * polled at all.
     */
    private static void assertAllPolls(byte[] expected, DeviceStandIn device) {
        assertFalse(device.requests().isEmpty());
        for (byte[] r : device.requests()) assertArrayEquals(expected, r);
    }

    @Test
    public void kg1OverTcpClientReportsSwitchStateAndPollsRegisteredRequest() throws Exception {
        device.setDiscrete(0, 0);
        int port = device.listen(0);
        kg1 = bindKg1(new ConnectionParam("127.0.0.1", port), DeviceTransEnum.TCP);
        assertEquals(1, next()); // input off -> OPEN(1)
        device.setDiscrete(0, 1);
        while (next() != 0) { } // input on -> CLOSE(0), after any answer already on its way
        kg1.unBindSubject("test");
        assertAllPolls(KG1_POLL, device);
    }

    @Test
    public void kg1OverTcpServerAcceptsDevice() throws Exception {
        int port;
        // Takes a free port from the OS and releases it at once, so the server in TCPSERVER mode
        // can listen there and the device can then connect as a client.
        try (ServerSocket probe = new ServerSocket(0)) { port = probe.getLocalPort(); }
        kg1 = bindKg1(new ConnectionParam("127.0.0.1", port), DeviceTransEnum.TCPSERVER);
        // The input is switched on before the device connects, so the first value reported is
        // already CLOSE(0).
        device.setDiscrete(0, 1);
        device.connect("127.0.0.1", port);
        assertEquals(0, next());
        assertAllPolls(KG1_POLL, device);
    }

    @Test
    public void hallOverSerialPtyReportsBothWords() throws Exception {
        // The observer receives 1 and 522 as direction and value, in that order, and queues each
        // separately, which is why two reads follow.
        device.setHolding(7000, 1, 522);
        // openPty returns a serial device name, which the server opens as a SerialPort link with
        // 9600 as its second connection parameter.
        String pty = device.openPty();
        hall = new HallServer("SSM_HALL", new ConnectionParam(pty, 9600), DeviceTransEnum.SerialPort);
        hall.bindSubject("test", new HallObserver() {
            @Override
            public void hallValue(int direction, int value) {
                got.add(direction);
                got.add(value);
            }
        });
        assertEquals(1, next());
        assertEquals(522, next());
        assertAllPolls(HALL_POLL, device);
    }
}
