/*
 * Feeds single Modbus answers to SensorDevice with each encoder and pressure strategy, and checks
 * the values their callbacks report. The answer helper appends the CRC, clears the shared list,
 * hands the frame to onReceive and copies the list, so each call sees only what that one frame
 * produced. Both callbacks add to the same list in call order, which lets a test read the height
 * before the fix quality.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.ATEncoder;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.BDX500Encoder;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.BTMEncoder;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.JFSEncoder;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureParser;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.ShanZiYiPressureParser;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.WaterPressureParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.device.DeviceStandIn;

/** What the encoder and pressure protocols read from one answer, handed to SensorDevice as it arrives. */
@RunWith(RobolectricTestRunner.class)
public class ExpandDecodingTest {
    /**
     * Both callbacks fill this list. encoderNotifyHight adds two entries, first the value and then
     * the number.
     */
    private final List<Object> got = new ArrayList<>();

    private final EncoderParserCallback encoderCallback = new EncoderParserCallback() {
        @Override
        public void encoderNotify(int encoder) {
            got.add(encoder);
        }

        @Override
        public void encoderNotifyHight(double d, int number) {
            got.add(d);
            got.add(number);
        }
    };

    private final PressureParserCallback pressureCallback = new PressureParserCallback() {
        @Override
        public void pressureNotify(float pressure) {
            got.add(pressure);
        }
    };

    /** Feeds one answer (CRC appended) and returns what the callback got. */
    private List<Object> answer(MultiSensorStrategy strategy, int... bytes) {
        // The two extra bytes hold the CRC, low byte first: a CRC of 0x1234 is stored as 0x34 and
        // then 0x12.
        byte[] frame = new byte[bytes.length + 2];
        for (int i = 0; i < bytes.length; i++) frame[i] = (byte) bytes[i];
        int crc = DeviceStandIn.crc(frame, bytes.length);
        frame[bytes.length] = (byte) crc;
        frame[bytes.length + 1] = (byte) (crc >> 8);
        got.clear();
        // The results are read straight after onReceive returns, so the callbacks must have run
        // within that call.
        new SensorDevice("TEST", null, strategy).onReceive(frame, frame.length);
        return new ArrayList<>(got);
    }

    @Test
    public void countEncodersReadSigned32BitCountsInTheirWordOrder() {
        // 0xFFFFFFFE read as a signed 32-bit count is -2. The JFS answer uses function 0x04, and
        // 0x0001E240 is 123456.
        assertEquals(-2, answer(new BTMEncoder(9600, encoderCallback), 0x01, 0x03, 0x04, 0xFF, 0xFF, 0xFF, 0xFE).get(0));
        assertEquals(123456, answer(new JFSEncoder(9600, encoderCallback), 0x01, 0x04, 0x04, 0x00, 0x01, 0xE2, 0x40).get(0));
        // AT: low word first
        assertEquals(123456, answer(new ATEncoder(9600, encoderCallback), 0x01, 0x03, 0x04, 0xE2, 0x40, 0x00, 0x01).get(0));
    }

    @Test
    public void bdx500ReadsSignedMillimetresAndFixQuality() {
        // Three registers: 0xFFFFFC18 is -1000 as a signed 32-bit value and is reported as -1.0,
        // and the third register, 5, is passed on as the number.
        List<Object> r = answer(new BDX500Encoder(9600, encoderCallback), 0x01, 0x03, 0x06, 0xFF, 0xFF, 0xFC, 0x18, 0x00, 0x05);
        assertEquals(-1.0, (Double) r.get(0), 1e-9);
        assertEquals(5, r.get(1)); // RTK float
    }

    /**
     * The ShanZiYi register 0x04D2 is 1234, which must come out as 12.34. In each case here the
     * answer is the last bytes of the buffer handed over.
     */
    @Test
    public void pressureParsersDecodeAnAnswerThatEndsTheBuffer() {
        // ShanZiYi: hundredths, not truncated to whole units
        assertEquals(12.34f, (Float) answer(new ShanZiYiPressureParser("P", pressureCallback), 0x01, 0x03, 0x02, 0x04, 0xD2).get(0), 1e-5);
        // The register 0x03E8 (1000) must give exactly one callback; the value itself is not
        // checked.
        assertEquals(1, answer(new WaterPressureParser("P", pressureCallback), 0x01, 0x03, 0x02, 0x03, 0xE8).size());
        // a negative float is reported as its magnitude
        assertEquals(12.5f, (Float) answer(new PressureParser("P", pressureCallback), 0x01, 0x03, 0x04, 0xC1, 0x48, 0x00, 0x00).get(0), 1e-6);
    }
}
