/*
 * Exercises SsmNode, which builds sensor servers from ConfigUtil's transport settings, against two
 * DeviceStandIn flow meters that hold different totals. The first test opens the node and reads
 * the first device's total. It then changes the link, calls initFlowMeterServer, and checks that
 * the server was unregistered and registered again and now reads the second device. The second
 * test checks isOccuption: a link used by either flow meter is not reported occupied when asked
 * for FLOWMETER, but is for SYS, and closing the transport frees it.
 */
package com.tj.cn.baseframework.bus.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.base.NodeObserver;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter.FlowMeterObserver;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter.FlowMeterServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;

/** SSM builds the servers from the settings, on links to the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SsmNodeTest {
    /**
     * The two devices differ only in one holding value, 12 against 7, so each reading shows which
     * link the server is on.
     */
    private final DeviceStandIn first = new DeviceStandIn().setHolding(0, 0, 12, 0, 0);
    private final DeviceStandIn second = new DeviceStandIn().setHolding(0, 0, 7, 0, 0);
    /**
     * ConfigUtil.getInstance returns one shared instance, so tearDown puts both flow meter
     * transports back to CLOSE for later tests.
     */
    private final ConfigUtil config = ConfigUtil.getInstance();
    private final SsmNode ssm = new SsmNode();
    private final BlockingQueue<Float> got = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        config.setFlowMeterTrans(DeviceTransEnum.CLOSE);
        config.setFlowMeterTrans2(DeviceTransEnum.CLOSE);
        ssm.close();
        first.close();
        second.close();
    }

    /** Binds to the current flow meter server and waits until it reports the given total. */
    private void reads(float expected) throws InterruptedException {
        ((FlowMeterServer) ssm.get("SSM_FLOWMETER")).bindSubject("t", new FlowMeterObserver() {
            @Override
            public void notifyFmInteger(float value) {
                got.add(value);
            }

            @Override
            public void notifyFmSmall(float value) {
            }
        });
        // The observer is bound again on each call because initFlowMeterServer puts a new server
        // in place. Any other value, such as a reading still in flight from the old link, is
        // skipped, and each wait is limited to 10 s so that a silent device fails instead of
        // hanging.
        Float v;
        do {
            v = got.poll(10, TimeUnit.SECONDS);
            assertNotNull("no reading", v);
        } while (v != expected);
    }

    @Test
    public void buildsTheServerOfASetTransportAndRebuildsItOnInit() throws Exception {
        final List<String> announced = new ArrayList<>();
        ssm.bindComponentObserver("t", new NodeObserver() {
            @Override
            public void componentRegister(String node, String component) {
                if (component.equals("SSM_FLOWMETER")) announced.add("+" + node);
            }

            @Override
            public void componentUnRegister(String node, String component) {
                if (component.equals("SSM_FLOWMETER")) announced.add("-" + node);
            }
        });
        config.setFlowMeterIp("127.0.0.1", first.listen(0), 1);
        config.setFlowMeterTrans(DeviceTransEnum.TCP);
        ssm.open();
        reads(12);

        // The settings screen saves a new link and restarts the server.
        config.setFlowMeterIp("127.0.0.1", second.listen(0), 1);
        ssm.initFlowMeterServer();
        reads(7);
        // The expected order is one registration on open, then the old server unregistered before
        // the new one is registered.
        assertEquals(Arrays.asList("+SSM", "-SSM", "+SSM"), announced);
    }

    @Test
    public void aLinkIsOccupiedWhileAnotherDeviceUsesIt() throws Exception {
        // Both devices start listening before any setting is written so their ports are known:
        // flow meter 2 uses port A and flow meter 1 uses port B.
        int portA = first.listen(0), portB = second.listen(0);
        config.setFlowMeterIp2("127.0.0.1", portA);
        config.setFlowMeterTrans2(DeviceTransEnum.TCP);
        config.setFlowMeterIp("127.0.0.1", portB, 1);
        config.setFlowMeterTrans(DeviceTransEnum.TCP);
        ssm.open();
        // isOccuption takes the address form built by Generator.encodeAddress, not a separate host
        // and port.
        String linkA = Generator.encodeAddress("127.0.0.1", portA);
        String linkB = Generator.encodeAddress("127.0.0.1", portB);
        // the second flow meter is the FLOWMETER device's too
        assertFalse(ssm.isOccuption(linkA, "FLOWMETER"));
        assertTrue(ssm.isOccuption(linkB, "SYS"));
        // Port 1 has no server bound to it, so that link is expected to be free even for SYS.
        assertFalse(ssm.isOccuption(Generator.encodeAddress("127.0.0.1", 1), "SYS"));

        // closing the transport frees the link
        config.setFlowMeterTrans(DeviceTransEnum.CLOSE);
        ssm.initFlowMeterServer();
        // With the transport set to CLOSE, initFlowMeterServer leaves no flow meter server behind,
        // and that is what releases link B.
        assertNull(ssm.get("SSM_FLOWMETER"));
        assertFalse(ssm.isOccuption(linkB, "SYS"));
    }
}
