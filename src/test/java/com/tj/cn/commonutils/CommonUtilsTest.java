/*
 * Unit checks for small helpers: the SW IoT binary frame layout and float reading, the transport
 * enum's spinner positions, the RecycleQueue spike filter, grid cell ids from north and east, and
 * 2D rotation into rig axes.
 */
package com.tj.cn.commonutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tj.cn.baseframework.bean.ReqSwMixingDataBean;
import com.tj.cn.commonutils.utils.AngleUtils;
import com.tj.cn.commonutils.utils.HexDumpUtils;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void swIotFrameIsBigEndianAndPressureFloatReadsHighByteFirst() {
        ReqSwMixingDataBean bean = new ReqSwMixingDataBean();
        bean.setSn("188496");
        bean.setLat(30.5);
        bean.setDepth(12.3456f);
        byte[] frame = bean.toBinary1();
        // sn 3 bytes, time 6, lat 8, lng 8, depth, state byte, 13 ints, rotational speed, 24 spare
        assertEquals(3 + 6 + 8 + 8 + 4 + 1 + 12 * 4 + 1 + 4 + 24, frame.length);
        // The sn digits go in pairs, one byte per pair: 18, 84, 96.
        assertArrayEquals(new byte[]{18, 84, 96}, Arrays.copyOf(frame, 3));
        // Latitude starts after sn and time, at 3 + 6 = 9, as a big-endian double, ByteBuffer's
        // default order.
        assertEquals(30.5, ByteBuffer.wrap(frame, 9, 8).getDouble(), 0);
        // Depth sits at 9 + 8 + 8 = 25 as a four-byte int: 12.3456 × 1000 = 12345.6 is stored as
        // 12345, so the fraction is cut, not rounded.
        assertEquals(12345, ByteBuffer.wrap(frame, 25, 4).getInt());
        // Byte 29, right after depth, is expected as 1 although no state was set on the bean.
        assertEquals(1, frame[29]);

        // Offset 1 skips the leading 0; 0x41 0x48 0x00 0x00 read high byte first is the IEEE-754
        // pattern of 12.5.
        assertEquals(12.5f, HexDumpUtils.getFloat(new byte[]{0, 0x41, 0x48, 0, 0}, 1), 0f);
    }

    @Test
    public void transportSpinnerPositionIsTheType() {
        String[] labels = DeviceTransEnum.toArray();
        assertEquals(DeviceTransEnum.values().length, labels.length);
        for (int position = 0; position < labels.length; position++) {
            // Each spinner position maps back to the enum whose type equals that position.
            assertEquals(position, DeviceTransEnum.fromInt(position).getType());
        }
        assertEquals("MQTT", labels[DeviceTransEnum.MQTT2.getType()]);
        // the settings default "0" and unknown numbers are a closed link, never null
        assertSame(DeviceTransEnum.CLOSE, DeviceTransEnum.fromInt(0));
        assertSame(DeviceTransEnum.CLOSE, DeviceTransEnum.fromInt(42));
    }

    @Test
    public void recycleQueueDropsSpikesOfTheLastFive() {
        RecycleQueue queue = new RecycleQueue(5, 3);
        assertEquals(2.0, queue.autoFilter(2), 1e-9);
        // With two values nothing is dropped yet: (2 + 4) / 2 = 3.
        assertEquals(3.0, queue.autoFilter(4), 1e-9);
        queue.autoFilter(2);
        queue.autoFilter(2);
        // 2,4,2,2,100: highest and lowest dropped, mean of 2,2,4
        assertEquals(8 / 3.0, queue.autoFilter(100), 1e-9);
        // 4,2,2,100,-50 once the first 2 has left the window
        assertEquals(8 / 3.0, queue.autoFilter(-50), 1e-9);
    }

    @Test
    public void ridNumbersTheHundredMetreCellOfNorthAndEast() {
        // Each part is the coordinate divided by 100 and floored, and the id is north followed by
        // east padded to six digits: 35123 and 5123 give 35123005123. East 512400.0 lies on a
        // boundary and goes to 5124.
        assertEquals("35123005123", CutToRid.combine2Rid(3512345.6, 512345.6));
        assertEquals(CutToRid.combine2Rid(3512300.0, 512300.0), CutToRid.combine2Rid(3512399.9, 512399.9));
        assertEquals(35123, CutToRid.north2High(3512345.6));
        assertEquals(5124, CutToRid.east2Low(512400.0));
        assertEquals(35123005124L, Long.parseLong(CutToRid.combine2Rid(3512345.6, 512400.0)));
    }

    @Test
    public void rotationGivesRightAndFrontOfTheRig() {
        // heading east: a pile 1 m north is 1 m to the left, one 1 m east is 1 m ahead
        double[] north = AngleUtils.rotationMatrix2D(new double[]{0, 1}, 90f, 1);
        // Index 0 of the result is to the right and index 1 ahead; the input is east then north.
        assertEquals(-1, north[0], 1e-9);
        assertEquals(0, north[1], 1e-9);
        double[] east = AngleUtils.rotationMatrix2D(new double[]{1, 0}, 90f, 1);
        assertEquals(0, east[0], 1e-9);
        assertEquals(1, east[1], 1e-9);
    }
}
