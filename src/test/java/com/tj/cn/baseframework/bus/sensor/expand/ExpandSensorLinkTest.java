/*
 * Starts each sensor server against a DeviceStandIn on a local TCP port, and checks the readings
 * its observer gets and the polls the device received. The device is given its register values
 * first. The server then connects to the port from listen(0) and polls, and the observer puts each
 * reading on a blocking queue that next waits on. tearDown closes the server and the device after
 * every test. The last test only checks that SysServer opens a TCP connection to a plain
 * ServerSocket.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter.FlowMeterObserver;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter.FlowMeterServer;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter2.FlowMeterObserver2;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter2.FlowMeterServer2;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullObserver;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullServer;
import com.tj.cn.baseframework.bus.sensor.expand.sys.SysServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;

/** Inclination, flow meters, pull, GNSS board and sync servers on TCP links to the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExpandSensorLinkTest {
    /**
     * Tests that need another slave address replace this object; whichever object is here at the
     * end is the one tearDown closes.
     */
    private DeviceStandIn device = new DeviceStandIn();
    private final BlockingQueue<Object> got = new LinkedBlockingQueue<>();
    /**
     * Each test sets this once its server exists, so tearDown can close the server even when an
     * assertion fails.
     */
    private SensorServer<?, ?> server;

    @After
    public void tearDown() {
        if (server != null) server.close();
        device.close();
    }

    /**
     * listen(0) returns the port the device bound to, and the server connects to it as a client.
     */
    private ConnectionParam standIn() throws Exception {
        return new ConnectionParam("127.0.0.1", device.listen(0));
    }

    private Object next() throws InterruptedException {
        // Waits up to ten seconds for a reading. A null result means the server never delivered
        // one, and the test fails.
        Object v = got.poll(10, TimeUnit.SECONDS);
        assertNotNull("no reading", v);
        return v;
    }

    /** Every poll the stand-in answered is a Modbus read of holding registers 0.. from the given slave. */
    private void assertPolls(int slave, int count) {
        // Slave, function 0x03, start register 0 and register count, then the CRC with its low
        // byte first. Every recorded request must equal this one frame.
        byte[] poll = {(byte) slave, 0x03, 0, 0, 0, (byte) count, 0, 0};
        int crc = DeviceStandIn.crc(poll, 6);
        poll[6] = (byte) crc;
        poll[7] = (byte) (crc >> 8);
        assertFalse(device.requests().isEmpty());
        for (byte[] r : device.requests()) assertArrayEquals(poll, r);
    }

    @Test
    public void inclinationReportsAnglesOfItsSlaveAddress() throws Exception {
        // Slave 5, with registers holding 301 and 0xFF38, read as 3.01 and -2.00 degrees. -200 &
        // 0xFFFF gives the 16-bit register form of the negative value.
        device = new DeviceStandIn(5).setHolding(0, 301, -200 & 0xFFFF);
        server = new InclinationServer("SSM_INCLINATION", standIn(), DeviceTransEnum.TCP, 5);
        ((InclinationServer) server).bindSubject("t", new InclinationObserver() {
            @Override
            public void notifyAngle(float xdegree, float ydegree, float xangle, float yangle) {
                got.add(new float[]{xdegree, ydegree, xangle, yangle});
            }
        });
        float[] a = (float[]) next();
        // The combined tilt is the root of the sum of both squared tangents. It is reported as an
        // angle in degrees and as 100 times that tangent.
        double tan = Math.hypot(Math.tan(Math.toRadians(3.01)), Math.tan(Math.toRadians(-2.0)));
        assertArrayEquals(new float[]{3.01f, -2.0f, (float) Math.toDegrees(Math.atan(tan)), (float) (100 * tan)}, a, 1e-4f);
        assertPolls(5, 2);
    }

    @Test
    public void flowMeterReportsIntegerAndFractionOfTheTotal() throws Exception {
        // Registers 0-1 hold the integer part, 12, as a 32-bit value, and registers 2-3 hold
        // 0x3F000000, the float 0.5.
        device.setHolding(0, 0, 12, 0x3F00, 0);
        server = new FlowMeterServer("SSM_FLOWMETER", standIn(), DeviceTransEnum.TCP, 1);
        ((FlowMeterServer) server).bindSubject("t", new FlowMeterObserver() {
            @Override
            public void notifyFmInteger(float value) {
                got.add(value);
            }

            @Override
            public void notifyFmSmall(float value) {
                // The fraction is negated so the queue shows which callback delivered each value;
                // the integer comes first, then the fraction.
                got.add(-value);
            }
        });
        assertEquals(12f, (float) next(), 0f);
        assertEquals(-0.5f, (float) next(), 0f);
        assertPolls(1, 4);
    }

    @Test
    public void secondFlowMeterReportsThroughItsOwnObserver() throws Exception {
        // Slave 2: registers 0x0001 and 0x0000 form 0x00010000 = 65536, and 0x3E800000 is the
        // float 0.25.
        device = new DeviceStandIn(2).setHolding(0, 1, 0, 0x3E80, 0);
        server = new FlowMeterServer2("SSM_FLOWMETER2", standIn(), DeviceTransEnum.TCP, 2);
        ((FlowMeterServer2) server).bindSubject("t", new FlowMeterObserver2() {
            @Override
            public void notifyFmInteger2(float value) {
                got.add(value);
            }

            @Override
            public void notifyFmSmall2(float value) {
                got.add(-value);
            }
        });
        assertEquals(65536f, (float) next(), 0f);
        assertEquals(-0.25f, (float) next(), 0f);
        assertPolls(2, 4);
    }

    @Test
    public void pullReportsFloatReading() throws Exception {
        // Registers 0-1 hold the float 12.5. PullServer polls slave 1 for two registers.
        device.setHoldingFloat(0, 12.5f);
        server = new PullServer("SSM_PULL", standIn(), DeviceTransEnum.TCP);
        ((PullServer) server).bindSubject("t", new PullObserver() {
            @Override
            public void notifyPull(float pull) {
                got.add(pull);
            }
        });
        assertEquals(12.5f, (float) next(), 0f);
        assertPolls(1, 2);
    }

    @Test
    public void boardReportsGgaPositionFixQualityAndVtgHeading() throws Exception {
        ConnectionParam param = standIn();
        server = new BoardServer("SSM_BOARD", param, DeviceTransEnum.TCP);
        ((BoardServer) server).bindSubject("t", new BoardObserver() {
            @Override
            public void notifyBoard(BoardEntity board) {
                got.add(board);
            }
        });
        // repeatNmea sends the two sentences over and over, with 100 as its first argument. The
        // GGA sentence carries fix quality 4 and altitude 25.31.
        device.repeatNmea(100, "GPVTG,87.5,T,,M,0.02,N,0.04,K,D",
                "GNGGA,072310.00,3014.5678,N,11423.1234,E,4,18,0.7,25.31,M,-10.2,M,1.0,0001");
        // A board reported before the first VTG still has heading 0, so readings are skipped until
        // one carries 87.5.
        BoardEntity b = (BoardEntity) next();
        while (b.getHeading() == 0f) b = (BoardEntity) next(); // a GGA sent before the first VTG
        // 3014.5678,N is 30 + 14.5678/60 degrees and 11423.1234,E is 114 + 23.1234/60 degrees,
        // both positive.
        assertEquals(30 + 14.5678 / 60, b.getLatitude(), 1e-9);
        assertEquals(114 + 23.1234 / 60, b.getLongitude(), 1e-9);
        assertEquals(25.31, b.getAltitude(), 1e-9);
        assertEquals(4, b.getQuality());
        assertEquals(87.5f, b.getHeading(), 0f);
    }

    @Test
    public void syncServerHoldsItsTcpLink() throws Exception {
        // Here the test side listens, and SysServer is the client that must connect.
        try (ServerSocket peer = new ServerSocket(0)) {
            // accept throws after ten seconds if SysServer never connects, which fails the test.
            peer.setSoTimeout(10000);
            server = new SysServer("SSM_SYS", new ConnectionParam("127.0.0.1", peer.getLocalPort()), DeviceTransEnum.TCP);
            try (Socket s = peer.accept()) {
                assertNotNull(s);
            }
        }
    }
}
