/*
 * Feeds bytes straight into SensorDevice.onReceive and records what the HALL and PRESSURE2 parsers
 * report, to check how the device splits a byte stream into frames. The cases are a whole frame in
 * one chunk, a frame split across two chunks, leading noise followed by two frames back to back,
 * and two seven-byte water pressure frames in one chunk.
 */
package com.tj.cn.baseframework.bus.sensor.base;

import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallEncoderParser;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.pressure2.PressureParserCallback2;
import com.tj.cn.baseframework.bus.sensor.expand.pressure2.WaterPressureParser2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How SensorDevice cuts the byte stream into frames with a sensor's strategy. */
@RunWith(RobolectricTestRunner.class)
public class FramingTest {
    /**
     * One complete nine-byte answer frame. The tests expect it to yield a single encoder value,
     * 522.
     */
    private static final byte[] ANSWER = {0x01, 0x03, 0x04, 0x00, 0x01, 0x02, 0x0A, 0x2A, (byte) 0x94};

    private final List<Integer> got = new ArrayList<>();
    private final SensorDevice device = new SensorDevice("HALL", null, new HallEncoderParser("HALL", new HallParserCallback() {
        @Override
        public void hallCallback(int speed, int encoder) {
            got.add(encoder);
        }
    }));

    /**
     * Copies the slice from index from up to, but not including, to into a new array and passes it
     * with its length, as one read from a link would be delivered.
     */
    private void feed(byte[] b, int from, int to) {
        byte[] part = new byte[to - from];
        System.arraycopy(b, from, part, 0, part.length);
        device.onReceive(part, part.length);
    }

    @Test
    public void frameEndingAtBufferEndIsParsedAtOnce() {
        feed(ANSWER, 0, ANSWER.length);
        assertEquals(1, got.size());
        assertEquals(522, (int) got.get(0));
    }

    @Test
    public void partialFrameIsKeptUntilTheRestArrives() {
        // The first five bytes are not a whole frame, so nothing is reported until the remaining
        // four arrive and complete it.
        feed(ANSWER, 0, 5);
        assertEquals(0, got.size());
        feed(ANSWER, 5, ANSWER.length);
        assertEquals(1, got.size());
    }

    @Test
    public void noiseIsSkippedAndBackToBackFramesAreAllParsed() {
        byte[] stream = new byte[3 + 2 * ANSWER.length];
        // Three bytes of noise, the last two of which equal the first two bytes of ANSWER, so a
        // false frame start is possible at stream[1]. Exactly two frames are still expected.
        stream[0] = 0x55; stream[1] = 0x01; stream[2] = 0x03;
        System.arraycopy(ANSWER, 0, stream, 3, ANSWER.length);
        System.arraycopy(ANSWER, 0, stream, 3 + ANSWER.length, ANSWER.length);
        feed(stream, 0, stream.length);
        assertEquals(2, got.size());
    }

    @Test
    public void waterPressureAnswersAreSevenByteFrames() {
        final List<Float> readings = new ArrayList<>();
        SensorDevice water = new SensorDevice("PRESSURE2", null, new WaterPressureParser2("PRESSURE2", new PressureParserCallback2() {
            @Override
            public void pressureNotify2(float p) {
                readings.add(p);
            }
        }));
        byte[] two = {0x01, 0x03, 0x02, 0x03, (byte) 0xE8, (byte) 0xB8, (byte) 0xFA, 0x01, 0x03, 0x02, 0x03, (byte) 0xE8, (byte) 0xB8, (byte) 0xFA};
        water.onReceive(two, two.length);
        assertEquals(2, readings.size());
        // Both frames are identical, so reading 0.8 as the second value shows that parsing
        // continued after the first frame in the same chunk.
        assertEquals(0.8f, readings.get(1), 1e-4);
    }
}
