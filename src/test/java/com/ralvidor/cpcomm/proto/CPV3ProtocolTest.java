/*
 * Exercises CPV3Protocol and ModbusRTUProtocol over a loopback socket to McuStandIn. Frames the
 * protocol sends are read raw on the MCU side, and frames the MCU sends come back through the rx
 * listeners as strings queued in rx. connectedCan() connects and waits for the MCU side to take
 * the link before a test sends anything. The tests cover CAN in both directions, per-channel
 * filters, Modbus framing and failed connects.
 */
package com.ralvidor.cpcomm.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvidor.cpcomm.common.CPCanFilterStruct;
import com.ralvidor.cpcomm.common.CPCanFrameRxListener;
import com.ralvidor.cpcomm.common.ModbusRTUFrameRxListener;
import com.ralvidor.cpcomm.datalink.DataLink;
import com.ralvidor.cpcomm.exception.CPBusException;
import com.ralvidor.cpcomm.frame.ICPCanFrame;
import com.ralvidor.cpcomm.port.Port;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.mcu.McuStandIn;

// A JNI library binds to one class loader per JVM: every test that loads libcpcomm-jni runs in the
// app's sandbox (native graphics, as AppStartTest), or the second sandbox cannot load it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CPV3ProtocolTest {
    private McuStandIn mcu;
    /**
     * Listener threads add one line per received frame; tests poll it with a timeout so that a
     * missing frame fails the test instead of hanging it.
     */
    private final BlockingQueue<String> rx = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        mcu = new McuStandIn(0);
    }

    @After
    public void tearDown() throws Exception {
        mcu.close();
    }

    private CPV3Protocol connectedCan() throws CPBusException, InterruptedException {
        CPV3Protocol cp = new CPV3Protocol();
        cp.setCanFrameRxListener(new CPCanFrameRxListener() {
            @Override
            public void onCanFrameRx(int channel, int canid, boolean isextend, boolean isremote, int dlc, byte[] data) {
                // The id is written in lower-case hex, and the remote flag is left out.
                rx.add(channel + " " + Integer.toHexString(canid) + " " + isextend + " " + dlc + " " + Arrays.toString(data));
            }
        });
        cp.connect(new DataLink("127.0.0.1:" + mcu.getPort()), null);
        // Waits up to 500 × 10 ms = 5 s for the MCU side to count a link, so no frame is sent
        // before the link is accepted.
        for (int i = 0; i < 500 && mcu.links() == 0; i++) Thread.sleep(10);  // the stand-in has taken the link
        return cp;
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        // Each int is cut to its low 8 bits, so 0x95 becomes the signed byte -107.
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    @Test
    public void canFrameReachesTheMcuAndOneSentBackArrivesThroughTheRxListener() throws Exception {
        CPV3Protocol cp = connectedCan();
        assertTrue(cp.isConnected());

        // Sends id 0x601 on channel 0 with 8 data bytes; the MCU must read exactly the frame
        // below.
        cp.sendCanFrame(0, 0x601, false, false, 8, bytes(0x40, 0x10, 0x60, 0, 0, 0, 0, 0));
        assertArrayEquals(bytes(0x01, 0, 15, 0, 0, 8, 0, 0, 0x06, 0x01, 0x40, 0x10, 0x60, 0, 0, 0, 0, 0), mcu.take(2000));

        mcu.sendCan(1, 0x18FF0102, true, false, bytes(1, 2, 3));
        // The reported dlc of 3 is the length of the data the MCU sent.
        assertEquals("1 18ff0102 true 3 [1, 2, 3]", rx.poll(2, TimeUnit.SECONDS));

        cp.release();
        assertFalse(cp.isConnected());
    }

    @Test
    public void filtersOfAChannelDropFramesWhoseIdDoesNotMatch() throws Exception {
        CPV3Protocol cp = connectedCan();
        // The filters set for CAN1 act on frames reported as channel 0, as the frames below show.
        cp.setFilters(ICPCanFrame.Channel.CAN1, new CPCanFilterStruct[]{new CPCanFilterStruct(0x580, 0x780)});

        mcu.sendCan(0, 0x181, false, false, bytes(9));
        mcu.sendCan(1, 0x181, false, false, bytes(8));
        mcu.sendCan(0, 0x581, false, false, bytes(7));
        // Masked with 0x780, 0x181 gives 0x180 and is dropped on channel 0, while 0x581 gives
        // 0x580 and passes. The channel 1 frame with id 0x181 passes because the filter is on the
        // other channel. The dropped frame was sent first, so it would otherwise be polled first.
        assertEquals("1 181 false 1 [8]", rx.poll(2, TimeUnit.SECONDS));
        assertEquals("0 581 false 1 [7]", rx.poll(2, TimeUnit.SECONDS));
        cp.release();
    }

    @Test
    public void modbusFramesCarryTheCrcAndBadOnesAreDropped() throws Exception {
        ModbusRTUProtocol mb = new ModbusRTUProtocol();
        mb.setModbusRTURxCallback(new ModbusRTUFrameRxListener() {
            @Override
            public void onModbusFrameRx(int address, int funcode, int len, byte[] buffer) {
                rx.add(address + " " + funcode + " " + len + " " + Arrays.toString(buffer));
            }
        });
        // Here the DataLink is a bare port, where the CAN tests give both host and port.
        mb.connect(new DataLink(String.valueOf(mcu.getPort())), new Port(2));

        // A return of 0 is what the test takes as sent.
        assertEquals(0, mb.sendModbusFrame(1, 3, 4, bytes(0x1B, 0x58, 0, 2)));
        assertArrayEquals(bytes(0x03, 0, 9, 2, 1, 3, 0x1B, 0x58, 0, 2, 0x43, 0x3C), mcu.take(2000));

        // The two frames differ only in their last byte; the listener reports the address,
        // function code, length and payload of the frame it accepts.
        mcu.send(McuStandIn.T_MODBUS, bytes(2, 1, 3, 4, 0, 1, 2, 0x0A, 0x2A, 0x95));
        mcu.send(McuStandIn.T_MODBUS, bytes(2, 1, 3, 4, 0, 1, 2, 0x0A, 0x2A, 0x94));
        assertEquals("1 3 5 [4, 0, 1, 2, 10]", rx.poll(2, TimeUnit.SECONDS));
        mb.release();
    }

    @Test
    public void connectFailsWithoutADataLinkOrWhenNothingListens() throws Exception {
        CPV3Protocol cp = new CPV3Protocol();
        // Binding without listening keeps the port taken, so a connect to it is refused.
        Socket bound = new Socket();  // holds a port on which nothing listens
        bound.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        // A null link and the unheard port must each throw CPBusException and leave the protocol
        // disconnected; fail() catches a connect that returns.
        for (DataLink link : new DataLink[]{null, new DataLink(String.valueOf(bound.getLocalPort()))}) {
            try {
                cp.connect(link, null);
                fail();
            } catch (CPBusException expected) {
                assertFalse(cp.isConnected());
            }
        }
        cp.release();
        bound.close();
    }
}
