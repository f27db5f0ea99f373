/*
 * Drives CalibrationActivity under Robolectric in two tests. The first round-trips the KG1
 * interval between ConfigUtil and its field. The second links the pressure pump over local TCP
 * through the pump's settings screen, waits for the live reading, then checks the factor computed
 * from it and the reading scaled by it. The helpers read fields, click buttons and pick menu rows,
 * idling the main looper so handlers run before results are read. tearDown closes the CAN bus's
 * SSM node and then the pump, so the next test starts from closed links.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.ui.activity.device.PressurePumpDeviceActivity;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;

/** The calibration screen: KG1 interval, and the pump's live pressure and its factor. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {
    /**
     * Device the pump link connects to; the float it holds at register 0x16 is what the screen
     * shows as live pressure.
     */
    private final DeviceStandIn pump = new DeviceStandIn();
    private CalibrationActivity screen;

    @After
    public void tearDown() {
        // Closed before the pump's socket, so the app's sensor servers are rebuilt from settings
        // in the next test.
        CanBus.Instance().getSsm().close();
        pump.close();
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * Clears earlier toasts so a click that shows none returns null rather than a stale text.
     */
    private String click(int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void show(int position) {
        ListView menu = (ListView) screen.findViewById(R.id.lv_menu_setting);
        // getChildAt only finds rows already laid out by setup; the position doubles as the row
        // id.
        menu.performItemClick(menu.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void kg1SavesTheIntervalItShows() {
        // Stored as the text "1.5"; the field shows it with two decimals, "1.50".
        ConfigUtil.getInstance().setKG1Interval("1.5");
        screen = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        assertEquals("1.50", field(R.id.et_len_kg1Fragment).getText().toString());
        // An empty field is refused with a toast before anything is saved.
        field(R.id.et_len_kg1Fragment).setText("");
        assertEquals("请填写间隔时间", click(R.id.btn_save_kg1Fragment));
        field(R.id.et_len_kg1Fragment).setText("2.25");
        assertEquals("保存成功", click(R.id.btn_save_kg1Fragment));
        // Read back as a float and compared with zero tolerance, which works because 2.25 is exact
        // in binary.
        assertEquals(2.25f, ConfigUtil.getInstance().getKG1Interval(), 0f);
    }

    @Test
    public void pumpPressureIsShownLiveAndCalibrated() throws Exception {
        // Raw pump reading of 12.5 at register 0x16, shown as "12.50" while the factor is 1.
        pump.setHoldingFloat(0x16, 12.5f);
        ConfigUtil config = ConfigUtil.getInstance();
        config.setPressureThreshold("1");
        config.setPressureType(0);
        // the pump's link is set on its settings screen, which has the SSM node rebuild the server
        Activity pumpScreen = Robolectric.buildActivity(PressurePumpDeviceActivity.class).setup().get();
        ((NiceSpinner) pumpScreen.findViewById(R.id.sp_trans)).setSelectedIndex(DeviceTransEnum.TCP.getType());
        ((EditText) pumpScreen.findViewById(R.id.et_trans_ip)).setText("127.0.0.1");
        ((EditText) pumpScreen.findViewById(R.id.et_trans_port)).setText(String.valueOf(pump.listen(0)));
        pumpScreen.findViewById(R.id.btn_save_pressurepump_device).performClick();
        screen = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        // Menu row 1 opens the pump pressure page, the one that polls the pump.
        show(1);
        // The reading comes in over the TCP link on another thread, so the field is polled rather
        // than read after one idle.
        assertEquals("12.50", waitFor(R.id.et_now_electricfragment, "12.50"));

        field(R.id.et_expansionspray_electricfragment).setText("25");
        click(R.id.btn_calibration_per);
        // Factor = working pressure / live reading: 25 / 12.5 = 2.0, replacing the threshold of 1.
        assertEquals("2.0", field(R.id.et_calibrationper).getText().toString());
        assertEquals("保存完成", click(R.id.btn_save_pressurepumpFragment));
        // Saving stores the factor as the pressure threshold, kept as text.
        assertEquals("2.0", config.getPressureThreshold("DEFAULT_ZERO"));
        // The shown value is now the raw 12.5 times the new factor 2.0, that is 25.00.
        assertEquals("25.00", waitFor(R.id.et_now_electricfragment, "25.00"));
        pump.setHoldingFloat(0x16, 0f);
        assertEquals("0.00", waitFor(R.id.et_now_electricfragment, "0.00"));
        // With a live reading of 0 the factor cannot be computed, and the click is refused with a
        // toast.
        assertEquals("工作压力不可为0", click(R.id.btn_calibration_per));
    }

    /**
     * Polls for up to 10 s, each round advancing the main looper by 100 ms of virtual time and
     * sleeping 50 ms of real time, so both posted UI work and socket threads move on. It returns
     * the last text without failing and leaves the assertion to the caller.
     */
    private String waitFor(int id, String value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!value.equals(field(id).getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return field(id).getText().toString();
    }
}
