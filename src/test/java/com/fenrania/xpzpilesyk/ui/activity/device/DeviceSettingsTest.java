/*
 * Tests the device settings screens one at a time against a fresh ConfigUtil. Each test stores a
 * link, opens a screen and checks that its fields show the link. It then changes fields, saves,
 * and checks ConfigUtil and that the SsmNode holds a node under the screen's key. Saves are read
 * through the toast they show, which also carries every refusal. ssm is the CanBus singleton's
 * node, shared by all tests and closed after each one.
 */
package com.fenrania.xpzpilesyk.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The device settings screens: each shows what is stored, saves what is entered and has the SSM
 * node rebuild its server on the new link.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    /**
     * Taken from the CanBus singleton; close() after each test stops the servers that a save or
     * initFlowMeterServer started.
     */
    private final SsmNode ssm = CanBus.Instance().getSsm();
    private ConfigUtil config;
    private Activity screen;

    @Before
    public void freshSettings() throws Exception {
        // Deleting both files and nulling the private static instance makes the next getInstance()
        // build a new ConfigUtil with neither file present.
        new File(AppEnvironment.getConfigFilePath()).delete();
        new File(AppEnvironment.getConfigBackFilePath()).delete();
        Field f = ConfigUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        config = ConfigUtil.getInstance();
    }

    @After
    public void closeServers() {
        ssm.close();
    }

    private void open(Class<? extends Activity> cls) {
        screen = Robolectric.buildActivity(cls).setup().get();
    }

    private NiceSpinner spinner(int id) {
        return (NiceSpinner) screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private void pick(DeviceTransEnum trans) {
        // Selects the spinner index equal to the enum's type code, so this relies on sp_trans
        // listing the links in type-code order.
        spinner(R.id.sp_trans).setSelectedIndex(trans.getType());
    }

    /** Clicks save and returns the toast it shows. */
    private String save(int button) {
        // Reset first so that a click showing no toast does not return an earlier toast.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // Runs whatever the click posted to the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String lastDevice() {
        // The last entry of SerialDeviceUtil's device list; length - 1 throws on an empty list.
        String[] devices = SerialDeviceUtil.getDevice();
        return devices[devices.length - 1];
    }

    @Test
    public void angleShowsSerialLinkAndSavesTcp() {
        config.setAngleType(1);
        config.setAngleAddress("3");
        // The trailing 1 is the serial type, read back from sp_trans_serialtype below.
        config.setAngleSerial(lastDevice(), 19200, 1);
        config.setAngleTrans(DeviceTransEnum.SerialPort);
        open(AngleDeviceActivity.class);
        assertEquals(1, spinner(R.id.sp_type_angle_device).getSelectedIndex());
        assertEquals("3", text(R.id.et_address_angle_device));
        assertEquals(lastDevice(), text(R.id.sp_trans_serial));
        assertEquals("19200", text(R.id.sp_trans_baudreate));
        assertEquals(1, spinner(R.id.sp_trans_serialtype).getSelectedIndex());

        pick(DeviceTransEnum.TCP);
        type(R.id.et_trans_ip, "127.0.0.1");
        type(R.id.et_trans_port, "5010");
        type(R.id.et_address_angle_device, "5");
        assertEquals("保存成功！", save(R.id.btn_save_angle_device));
        // The address typed as "5" is read back as the int 5, and the link's toString joins host
        // and port with a colon.
        assertEquals(5, config.getAngleAddress());
        assertEquals("127.0.0.1:5010", config.getAngleSerial().toString());
        assertEquals(DeviceTransEnum.TCP, config.getAngleTrans());
        // A non-null SSM_INCLINATION node shows that the save rebuilt the angle server on the TCP
        // link.
        assertNotNull(ssm.get("SSM_INCLINATION"));
    }

    @Test
    public void flowMeterKeepsTypeAndModeApart() {
        config.setFlowMeterType(1);
        config.setFlowMeterActive(0);
        config.setFlowMeterIp("127.0.0.1", 5020, 1);
        config.setFlowMeterTrans(DeviceTransEnum.TCP);
        open(FlowMeterDeviceActivity.class);
        assertEquals(1, spinner(R.id.sp_type_flowmeter).getSelectedIndex());
        assertEquals(0, spinner(R.id.sp_mode_flowmeter).getSelectedIndex());
        assertEquals("127.0.0.1", text(R.id.et_trans_ip));
        assertEquals("5020", text(R.id.et_trans_port));

        pick(DeviceTransEnum.TCPSERVER); // and back: the TCP fields shown are the ones saved
        pick(DeviceTransEnum.TCP);
        type(R.id.et_trans_port, "5030");
        type(R.id.et_address_flowmeter, "2");
        assertEquals("保存成功！", save(R.id.btn_save_flowmeter_device));
        assertEquals("127.0.0.1:5030", config.getFlowMeterSerial().toString());
        assertEquals(1, config.getFlowMeterType());
        // The mode stored as 0 at the start comes back as PASSIVE after the save.
        assertEquals(DeviceActiveEnum.PASSIVE, config.getFlowMeterActive());
        assertEquals(2, config.getFlowMeterAddress());
        assertNotNull(ssm.get("SSM_FLOWMETER"));
    }

    @Test
    public void pressurePumpKeepsPumpTypeApartFromSerialType() {
        // Pump type 2 and serial type 1 differ so the test can tell which spinner each value came
        // from.
        config.setPressureType(2);
        config.setPressurePumpIp(lastDevice(), 9600, 1);
        config.setPressurePumpTrans(DeviceTransEnum.SerialPort);
        open(PressurePumpDeviceActivity.class);
        assertEquals(2, spinner(R.id.sp_type_pressure).getSelectedIndex());
        assertEquals(1, spinner(R.id.sp_trans_serialtype).getSelectedIndex());

        // Only the serial type changes: the save must store 0 for it and keep pump type 2.
        spinner(R.id.sp_trans_serialtype).setSelectedIndex(0);
        assertEquals("保存成功！", save(R.id.btn_save_pressurepump_device));
        assertEquals(2, config.getPressureType());
        assertEquals(0, config.getPressurePumpSerial().getType());
        assertNotNull(ssm.get("SSM_PRESSURE"));
    }

    @Test
    public void secondPumpShowsItsOwnSerialLink() {
        // The second electric link gets the first device at 4800, so the second pump screen must
        // show its own link, the last device at 57600, and not this one.
        config.setElectricSerial2(SerialDeviceUtil.getDevice()[0], 4800, 0);
        config.setPressurePumpIp2(lastDevice(), 57600, 1);
        config.setPressurePumpTrans2(DeviceTransEnum.SerialPort);
        open(PressurePumpDeviceActivity2.class);
        assertEquals(lastDevice(), text(R.id.sp_trans_serial));
        assertEquals("57600", text(R.id.sp_trans_baudreate));

        pick(DeviceTransEnum.TCP);
        type(R.id.et_trans_ip, "127.0.0.1");
        type(R.id.et_trans_port, "5021");
        assertEquals("保存成功！", save(R.id.btn_save_pressurepump_device));
        assertEquals("127.0.0.1:5021", config.getPressurePumpSerial2().toString());
        assertEquals(DeviceTransEnum.TCP, config.getPressurePumpTrans2());
        assertNotNull(ssm.get("SSM_PRESSURE2"));
    }

    @Test
    public void radioShowsAndSavesSerialLink() {
        config.setRadioSerial(lastDevice(), 38400, 0);
        config.setRadioTrans(DeviceTransEnum.SerialPort);
        open(RadioDeviceActivity.class);
        assertEquals("38400", text(R.id.sp_trans_baudreate));

        // Index 9 of the baud spinner is 115200, as the saved link shows; the serial device stays
        // the same.
        spinner(R.id.sp_trans_baudreate).setSelectedIndex(9);
        assertEquals("保存成功！", save(R.id.btn_save_radio_device));
        assertEquals(lastDevice() + ":115200", config.getRadioSerial().toString());
        assertNotNull(ssm.get("SSM_RADIO"));
    }

    @Test
    public void swIotSavesClosedLinkAndShowsStoredMqtt() {
        open(SwIotDeviceActivity.class);
        assertEquals("保存成功！", save(R.id.btn_save_swiot_device)); // closed, with no MQTT settings stored
        config.setSwIotSerial("127.0.0.1", 1883);
        config.setSwIotUserName("user");
        config.setSwIotPassword("pass");
        config.setSwIotNum("7");
        config.setSwIotClientId("user|pass|7");
        open(SwIotDeviceActivity.class);
        assertEquals("保存成功！", save(R.id.btn_save_swiot_device)); // closed, MQTT form never opened
        // Saving while closed starts no SwIot node, even with MQTT settings stored.
        assertNull(ssm.get("SSM_SWIOT"));

        // Choosing MQTT2 fills the form from the stored host, port and user name.
        pick(DeviceTransEnum.MQTT2);
        assertEquals("127.0.0.1", text(R.id.et_ip_mqtt2_setting));
        assertEquals("1883", text(R.id.et_port_mqtt2_setting));
        assertEquals("user", text(R.id.et_username_mqtt2_setting));
        // An empty number is refused with its toast before anything is stored.
        type(R.id.et_mqtt2_num, "");
        assertEquals("编号不可以为空", save(R.id.btn_save_swiot_device));
        type(R.id.et_mqtt2_num, "8");
        type(R.id.et_port_mqtt2_setting, "1884");
        assertEquals("保存成功！", save(R.id.btn_save_swiot_device));
        assertEquals("127.0.0.1:1884", config.getSwIotSerial().toString());
        assertEquals("8", config.getSwIotNum());
        assertNotNull(ssm.get("SSM_SWIOT"));
    }

    @Test
    public void sysShowsStoredUdpAndRefusesEmptyOrOccupiedLink() {
        config.setFlowMeterIp("127.0.0.1", 7000, 1);
        config.setFlowMeterTrans(DeviceTransEnum.TCP);
        // Starts the flow meter's TCP server on 7000 so the sys screen later finds that link
        // taken.
        ssm.initFlowMeterServer();
        config.setSysSerial("127.0.0.1", 9999);
        config.setSysTrans(DeviceTransEnum.UDP);
        open(SysDeviceActivity.class);
        assertEquals("127.0.0.1", text(R.id.et_trans_udp_ip));
        assertEquals("9999", text(R.id.et_trans_udp_port));

        pick(DeviceTransEnum.TCP);
        // Three refusals in order: an empty port, a port too large for any range, and 7000, which
        // the flow meter holds. The stored UDP link must survive all three.
        type(R.id.et_trans_port, "");
        assertEquals("TCP端口不能为空", save(R.id.btn_save_sys_device));
        type(R.id.et_trans_port, "99999999999");
        assertEquals("TCP端口无效", save(R.id.btn_save_sys_device));
        type(R.id.et_trans_port, "7000");
        assertEquals("当前通讯被占用", save(R.id.btn_save_sys_device));
        assertEquals(DeviceTransEnum.UDP, config.getSysTrans());
        type(R.id.et_trans_port, "7001");
        // This screen's success toast has no exclamation mark, unlike the other screens.
        assertEquals("保存成功", save(R.id.btn_save_sys_device));
        assertEquals("127.0.0.1:7001", config.getSysSerial().toString());
        assertEquals(DeviceTransEnum.TCP, config.getSysTrans());
        assertNotNull(ssm.get("SSM_SYS"));
    }
}
