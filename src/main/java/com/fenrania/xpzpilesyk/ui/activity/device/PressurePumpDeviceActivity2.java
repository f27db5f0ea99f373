/*
 * Provides the settings screen for the second pressure pump's link: its transport mode, serial or
 * TCP connection, and its pump mode and type. The transport spinner's listener switches a
 * ViewFlipper between panels. The serial and TCP panels are ViewStubs, inflated on first use and
 * refilled from ConfigUtil each time they are picked. The save click validates the shown panel,
 * writes the values through ConfigUtil and stores the transport. It then calls
 * initPressurePumpServer2 on CanBus's getSsm(). The fields isValid and the two inflation flags
 * carry state between the listener and the click handler.
 */
package com.fenrania.xpzpilesyk.ui.activity.device;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialTypeDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.fenrania.xpzpilesyk.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

/**
 * Registered with ActivityManager in onCreate and removed through it on back; one onClick serves
 * both the save button and the back row.
 */
public class PressurePumpDeviceActivity2 extends TitledActivity implements View.OnClickListener {
    private static final String TAG=PressurePumpDeviceActivity2.class.getSimpleName();

    /**
     * Panel stubs; a ViewStub can be inflated only once, which is why the isInflated flags guard
     * every inflate call.
     */
    private ViewStub vs_Serial, vs_tcp, vs_Invalid;
    /**
     * isValid is written only by the transport listener and read by the save handler; it starts
     * false and is false again whenever the default (unrecognised) transport is shown.
     */
    private boolean isInflatedSerial, isInflatedTCP, isValid;
    private Button bntSaveConfig;
    /**
     * Assigned only in initTcp, so these stay null until TCP has been selected at least once.
     */
    private EditText editTextip, editTextport;
    private ViewFlipper vs_trans;
    /**
     * spSerialName, spBaudrate and sptrans_serialtype sit inside the serial stub and exist only
     * after initSerial has run.
     */
    private NiceSpinner spSerialName, spBaudrate, sp_trans, sptrans_serialtype;
    /**
     * Pump mode and type selectors; their selected indices are stored unchanged as the second
     * pump's active and type values.
     */
    private NiceSpinner sp_pressure_active,sp_pressure_type;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressurepump_device2);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.PressurePump_device_setting2), false, false);
        // initView must run before initData, because initData sets selections on spinners that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * Looks up the top-level views and wires the transport listener and click handlers; the stub
     * panels are deliberately left uninflated here.
     */
    private void initView() {
        isInflatedSerial = false;
        vs_trans = (ViewFlipper) findViewById(R.id.viewflipper_pressurepump_device);
        vs_Serial = (ViewStub) findViewById(R.id.viewstub_trans_serial_pressurepump_device);
        vs_tcp = (ViewStub) findViewById(R.id.viewstub_trans_pressurepump_tcp_server_device);
        vs_Invalid = (ViewStub) findViewById(R.id.viewstub_trans_invalid_pressurepump_device);

        sp_trans = (NiceSpinner) findViewById(R.id.sp_trans);
        // Spinner positions come from DeviceTransEnum.toArray and the listener maps a position
        // back with fromInt, so the array order and fromInt must agree.
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                // Each case shows a flipper child by index: 0 closed, 1 serial, 2 TCP, 3 invalid;
                // these indices must match the order of the flipper's children in the layout.
                switch (trans) {
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid=true;
                        break;
                    case SerialPort:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Inflates on first selection only; a second inflate on the same stub
                        // would throw, and skipping it would leave the serial spinners null for
                        // initSerialData.
                        if (!isInflatedSerial) {
                            initSerial();
                        }
                        // Reloads the stored values each time serial is picked, so switching away
                        // and back discards unsaved edits in the panel.
                        initSerialData();
                        vs_trans.setDisplayedChild(1);
                        isValid=true;
                        break;
                    case TCP:
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedTCP) {
                            initTcp();
                        }
                        initTcpData();
                        vs_trans.setDisplayedChild(2);
                        isValid=true;
                        break;
                    default:
                        // Shows the invalid panel and clears isValid so the save handler refuses
                        // this selection.
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(3);
                        isValid=false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        bntSaveConfig = (Button) findViewById(R.id.btn_save_pressurepump_device);
        bntSaveConfig.setOnClickListener(this);


        sp_pressure_type = (NiceSpinner) findViewById(R.id.sp_type_pressure2);
        sp_pressure_active = (NiceSpinner) findViewById(R.id.sp_mode_pressure2);

        LinearLayout iv_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }


    /**
     * Inflates the serial stub and fills its three spinners: device names and baud rates from
     * SerialDeviceUtil, and serial types from SerialTypeDeviceUtil.getBaudrate.
     */
    private void initSerial() {
        final View view = vs_Serial.inflate();
        isInflatedSerial = true;

        spSerialName = (NiceSpinner) view.findViewById(R.id.sp_trans_serial);
        spBaudrate = (NiceSpinner) view.findViewById(R.id.sp_trans_baudreate);

        String[] devices = SerialDeviceUtil.getDevice();
        ArrayAdapter<String> serialAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devices);
        spSerialName.setAdapter(serialAdapter);

        String[] baudrates = SerialDeviceUtil.getBaudrate();
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, baudrates);
        spBaudrate.setAdapter(baudrateAdapter);

        sptrans_serialtype = (NiceSpinner) view.findViewById(R.id.sp_trans_serialtype);
        String[] devicesserialtype = SerialTypeDeviceUtil.getBaudrate();
        ArrayAdapter<String> serialtypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devicesserialtype);
        sptrans_serialtype.setAdapter(serialtypeAdapter);
    }

    /**
     * Inflates the TCP stub and keeps its IP and port fields; they remain empty until initTcpData
     * fills them.
     */
    private void initTcp() {
        final View view = vs_tcp.inflate();
        isInflatedTCP = true;

        editTextip = (EditText) view.findViewById(R.id.et_trans_ip);
        editTextport = (EditText) view.findViewById(R.id.et_trans_port);
    }

    /**
     * Restores the second pump's type, mode and transport from ConfigUtil, using the stored type,
     * the active enum's getIndex and the transport's getType directly as spinner positions.
     */
    private void initData() {
        //第二台泵
        int type= ConfigUtil.getInstance().getPressureType2();
        sp_pressure_type.setSelectedIndex(type);
        DeviceActiveEnum active = ConfigUtil.getInstance().getPressureActive2();
        sp_pressure_active.setSelectedIndex(active.getIndex());
        DeviceTransEnum trans = ConfigUtil.getInstance().getPressurePumpTrans2();
        sp_trans.setSelectedIndex(trans.getType());
    }

    /**
     * TCP settings share the serial DeviceConnection record: its device string holds the IP and
     * its baudrate integer holds the port, matching how the save handler writes them through
     * setPressurePumpIp2.
     */
    private void initTcpData() {
        final DeviceConnection connection = ConfigUtil.getInstance().getPressurePumpSerial2();
        editTextip.setText(connection.getDevice());
        editTextport.setText(String.valueOf(connection.getBaudrate()));
    }

    /**
     * Selects the stored serial type, device and baud rate; it needs initSerial to have run, which
     * the listener ensures by calling it first.
     */
    private void initSerialData() {
        final DeviceConnection connection = ConfigUtil.getInstance().getPressurePumpSerial2();
        String device = connection.getDevice();
        int type=connection.getType();
        sptrans_serialtype.setSelectedIndex(type);

        // falls back to the first entry when the stored value is not in the list
        String[] devicenames = SerialDeviceUtil.getDevice();
        int deviceIndex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                deviceIndex = i;
                break;
            }
        }
        spSerialName.setSelectedIndex(deviceIndex);

        // The stored baud rate is an int while the list holds strings, so it is compared as text:
        // 9600 becomes the text 9600 and selects the entry with exactly that text.
        String baudrate = String.valueOf(connection.getBaudrate());
        String[] bandrate = SerialDeviceUtil.getBaudrate();
        int baudrateIndex = 0;
        for (int j = 0; j < bandrate.length; j++) {
            if (baudrate.equals(bandrate[j])) {
                baudrateIndex = j;
                break;
            }
        }

        spBaudrate.setSelectedIndex(baudrateIndex);
    }


    /**
     * Save validates the shown panel, writes it to ConfigUtil, records the transport and
     * reinitialises the second pump's connection; the back row closes the screen through
     * ActivityManager.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_pressurepump_device:
                try {
                    // An invalid transport stops here with a toast; the break leaves the outer
                    // switch, so nothing is stored and no reinit happens.
                    if (!isValid) {
                        ToastUtil.showMsg("通讯地址无效无法保存");
                        break;
                    }
                    int select = sp_trans.getSelectedIndex();
                    DeviceTransEnum trans=DeviceTransEnum.fromInt(select);
                    switch (trans) {
                        // Closed mode writes no connection and no pump mode or type; only the
                        // transport is saved after the switch.
                        case CLOSE:
                            vs_trans.setVisibility(View.VISIBLE);
                            vs_trans.setDisplayedChild(0);
                            isValid=true;
                            ToastUtil.showMsg("已关闭");
                            break;
                        case SerialPort:
                            // Values come from the spinners' displayed text, so the saved device
                            // name and baud rate are exactly the entries on screen.
                            String serialName = spSerialName.getText().toString();
                            String serialBaudrate = spBaudrate.getText().toString();

                            int serialtype = sptrans_serialtype.getSelectedIndex();

                            // Empty fields return early, which also skips the transport save and
                            // the server reinit after the switch.
                            if (TextUtils.isEmpty(serialName)) {
                                ToastUtil.showMsg("串口内容不能为空");
                                return;
                            }

                            if (TextUtils.isEmpty(serialBaudrate)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }

                            //退药泵模式
                            int type = sp_pressure_type.getSelectedIndex();
                            // Mode and type are stored before the connection; if parsing the baud
                            // text below throws, these two are already saved while the connection
                            // and transport are not.
                            int active = sp_pressure_active.getSelectedIndex();
                            ConfigUtil.getInstance().setPressureActive2(active);
                            ConfigUtil.getInstance().setPressureType2(type);

                            // The serial type spinner index becomes the connection type, and baud
                            // text such as 115200 is parsed to the integer 115200.
                            ConfigUtil.getInstance().setPressurePumpIp2(serialName, Integer.parseInt(serialBaudrate),serialtype);
                            ToastUtil.showMsg("保存成功！");
                            break;
                        case TCP:
                            String pressurepumpip = editTextip.getText().toString();
                            String pressurepumpport = editTextport.getText().toString();
                            if (TextUtils.isEmpty(pressurepumpip)) {
                                ToastUtil.showMsg("服务器内容不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(pressurepumpport)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }
                            int port;
                            // A non-numeric port is handled here with its own toast, rather than
                            // reaching the outer catch, which shows nothing.
                            try {
                                port = Integer.parseInt(pressurepumpport);
                            } catch (NumberFormatException e) {
                                ToastUtil.showMsg("端口格式不正确");
                                return;
                            }

                            //退药泵模式
                            int type1 = sp_pressure_type.getSelectedIndex();
                            int active1 = sp_pressure_active.getSelectedIndex();
                            ConfigUtil.getInstance().setPressureActive2(active1);
                            ConfigUtil.getInstance().setPressureType2(type1);
                            // The port is parsed as decimal above, e.g. "8080" gives 8080. Non-numeric
                            // input is rejected before anything is stored.
                            ConfigUtil.getInstance().setPressurePumpIp2(pressurepumpip, port,1);
                            ToastUtil.showMsg("保存成功！");
                            break;
                        default:
                            break;
                    }
                    // Reached for every transport that passed the isValid check, including closed
                    // and default, so the choice is stored and the connection re-created even when
                    // no connection details were written.
                    ConfigUtil.getInstance().setPressurePumpTrans2(trans);
                    CanBus.Instance().getSsm().initPressurePumpServer2();
                }
                catch (Exception ex){
                    // Any other exception, such as unparseable baud text, is only printed; no
                    // toast is shown to the user.
                    ex.printStackTrace();
                }
                break;
            case R.id.ll_back:
                // Ends the screen through ActivityManager, balancing the pushStack call in
                // onCreate.
                ActivityManager.getInstance().endActivity(this);
                break;
        }
    }
}
