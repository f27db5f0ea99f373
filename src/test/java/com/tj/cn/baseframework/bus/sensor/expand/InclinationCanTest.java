/*
 * Checks that an InclinationServer set up by SsmNode over CAN reports angles from a CAN frame sent
 * by McuStandIn. The angle settings in ConfigUtil are written first, before initInclinationServer
 * is called. Once the link is up, one SDO reply frame goes out, and its decoded angles must reach
 * the observer within ten seconds. The finally block closes the node, sets the angle transport
 * back to CLOSE and shuts the MCU down, so later tests in the same JVM are not left with CAN as
 * the angle transport.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import static org.junit.Assert.assertArrayEquals;

import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.mcu.McuStandIn;

/** The inclinometer set to CAN: frames of the MCU stand-in reach the observer through libcpcomm-jni. */
// Same sandbox as the other tests that load libcpcomm-jni (see CPV3ProtocolTest).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InclinationCanTest {

    @Test
    public void anglesFromCanFramesReachTheObserver() throws Exception {
        McuStandIn mcu = new McuStandIn(0);
        ConfigUtil config = ConfigUtil.getInstance();
        config.setAngleTrans(DeviceTransEnum.CAN);
        // The MCU's local port is given as host:port, with 250000 and 1 as the other two values.
        // Address 1 below matches the COB-ID 0x581.
        config.setAngleSerial("127.0.0.1:" + mcu.getPort(), 250000, 1);
        config.setAngleAddress("1");
        SsmNode ssm = new SsmNode();
        final BlockingQueue<float[]> got = new LinkedBlockingQueue<>();
        try {
            ssm.initInclinationServer();
            ((InclinationServer) ssm.get("SSM_INCLINATION")).bindSubject("t", new InclinationObserver() {
                @Override
                public void notifyAngle(float xdegree, float ydegree, float xangle, float yangle) {
                    got.add(new float[]{xdegree, ydegree});
                }
            });
            // Waits up to 500 × 20 ms = 10 s for the server to connect, so the frame below is not
            // sent before any link exists.
            for (int i = 0; i < 500 && mcu.links() == 0; i++) Thread.sleep(20);
            // 0x581 is the SDO reply of node 1. 0x012C = 300 and 0xFF38 = -200 in hundredths come
            // back as -3 and 2, with the signs reversed as in the HDA436T rule.
            mcu.sendCan(0, 0x581, false, false, new byte[]{0x2C, 0x01, 0x38, (byte) 0xFF, 0, 0, 0, 0});
            assertArrayEquals(new float[]{-3f, 2f}, got.poll(10, TimeUnit.SECONDS), 1e-4f);
        } finally {
            ssm.close();
            config.setAngleTrans(DeviceTransEnum.CLOSE);
            mcu.close();
        }
    }
}
