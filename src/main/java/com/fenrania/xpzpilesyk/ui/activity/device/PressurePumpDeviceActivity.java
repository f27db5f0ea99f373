/*
 * Settings screen for a pressure pump device: the user picks a transport (closed, TCP or serial
 * port), an active mode and a type, and the choices are written to the ConfigUtil singleton.
 * Choosing a transport switches the ViewFlipper to a matching panel. The TCP and serial panels are
 * ViewStubs, inflated only the first time they are chosen and then filled from the stored
 * connection. onCreate must call initView before initData, because initData sets the spinners that
 * initView finds. Saving reads the visible panel, checks it, writes the config and then restarts
 * the pressure pump server through CanBus.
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

public class PressurePumpDeviceActivity extends TitledActivity implements View.OnClickListener {

    private NiceSpinner sp_pressure_active;
    private NiceSpinner sp_pressure_type;
    private Button bntSaveConfig;
    private NiceSpinner spSerialName;
    private NiceSpinner spBaudrate;
    private EditText editTextip;
    private EditText editTextport;
    private ViewFlipper vs_trans;
    private ViewStub vs_Serial;
    private ViewStub vs_tcp;
    private ViewStub vs_Invalid;
    private NiceSpinner sp_trans;
    /**
     * Set by the transport listener and read by the save handler. When it is false, saving stops
     * with a toast before anything is written.
     */
    private boolean isValid;
    /**
     * Guard flags for the two ViewStubs. A ViewStub can be inflated only once, and a second
     * inflate() throws IllegalStateException, so each stub is inflated only while its flag is
     * false.
     */
    private boolean isInflatedSerial;
    private boolean isInflatedTCP;
    private NiceSpinner sptrans_serialtype;
    private static final String TAG = "PressurePumpDeviceActivity";

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressurepump_device);
        // Registers the activity with ActivityManager, which removes it again through endActivity
        // when the back row is clicked.
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.PressurePump_device_setting), false, false);
        initView();
        initData();
    }

    private void initView() {
        // isInflatedTCP has no reset here and starts at the field default of false.
        isInflatedSerial = false;
        vs_trans = findViewById(R.id.viewflipper_pressurepump_device);
        vs_Serial = findViewById(R.id.viewstub_trans_serial_pressurepump_device);
        vs_tcp = findViewById(R.id.viewstub_trans_pressurepump_tcp_server_device);
        vs_Invalid = findViewById(R.id.viewstub_trans_invalid_pressurepump_device);
        sp_trans = findViewById(R.id.sp_trans);
        // Spinner positions match DeviceTransEnum.fromInt, so the listener and the save handler
        // turn a position back into the same enum value.
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<>(PressurePumpDeviceActivity.this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Flipper child indexes used here: 0 for closed, 1 for serial, 2 for TCP and 3 for
                // invalid.
                DeviceTransEnum trans = DeviceTransEnum.fromInt(i);
                switch (trans) {
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    case TCP:
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedTCP) {
                            // Inflating before initTcpData is required, since initTcpData writes
                            // into editTextip and editTextport, which are only assigned in
                            // initTcp.
                            initTcp();
                        }
                        // Runs on every selection, not only the first, so switching back to TCP
                        // reloads the stored values over any unsaved edits.
                        initTcpData();
                        vs_trans.setDisplayedChild(2);
                        isValid = true;
                        break;
                    case SerialPort:
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedSerial) {
                            initSerial();
                        }
                        initSerialData();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    default:
                        // Calling setVisibility on a ViewStub inflates it, so this shows the
                        // invalid panel without a guard flag.
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(3);
                        isValid = false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        bntSaveConfig = findViewById(R.id.btn_save_pressurepump_device);
        bntSaveConfig.setOnClickListener(this);
        sp_pressure_type = findViewById(R.id.sp_type_pressure);
        sp_pressure_active = findViewById(R.id.sp_mode_pressure);
        LinearLayout iv_back = findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    private void initSerial() {
        View serialView = vs_Serial.inflate();
        isInflatedSerial = true;
        spSerialName = serialView.findViewById(R.id.sp_trans_serial);
        spBaudrate = serialView.findViewById(R.id.sp_trans_baudreate);
        String[] devices = SerialDeviceUtil.getDevice();
        ArrayAdapter<String> serialAdapter = new ArrayAdapter<>(PressurePumpDeviceActivity.this, android.R.layout.simple_list_item_1, devices);
        spSerialName.setAdapter(serialAdapter);
        String[] baudrates = SerialDeviceUtil.getBaudrate();
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<>(PressurePumpDeviceActivity.this, android.R.layout.simple_list_item_1, baudrates);
        spBaudrate.setAdapter(baudrateAdapter);


        sptrans_serialtype = serialView.findViewById(R.id.sp_trans_serialtype);
        // The serial-type list comes from SerialTypeDeviceUtil, and its selected index is saved as
        // the third argument of setPressurePumpIp.
        String[] devicesserialtype = SerialTypeDeviceUtil.getBaudrate();
        ArrayAdapter<String> serialtypeAdapter = new ArrayAdapter<>(PressurePumpDeviceActivity.this, android.R.layout.simple_list_item_1, devicesserialtype);
        sptrans_serialtype.setAdapter(serialtypeAdapter);
    }

    private void initTcp() {
        View tcpView = vs_tcp.inflate();
        isInflatedTCP = true;
        editTextip = tcpView.findViewById(R.id.et_trans_ip);
        editTextport = tcpView.findViewById(R.id.et_trans_port);
    }


    private void initData() {
        // The stored type and the active enum's index are used directly as spinner positions, so
        // they must fall within those spinners' item ranges.
        int type = ConfigUtil.getInstance().getPressureType();
        sp_pressure_type.setSelectedIndex(type);
        DeviceActiveEnum active = ConfigUtil.getInstance().getPressureActive();
        sp_pressure_active.setSelectedIndex(active.getIndex());
        DeviceTransEnum trans = ConfigUtil.getInstance().getPressurePumpTrans();
        sp_trans.setSelectedIndex(trans.getType());
    }
    private void initTcpData() {
        // TCP settings are read from the same DeviceConnection as the serial settings. The device
        // field holds the host and the baudrate field holds the port, which matches how the save
        // handler calls setPressurePumpIp for TCP.
        DeviceConnection connection = ConfigUtil.getInstance().getPressurePumpSerial();
        editTextip.setText(connection.getDevice());
        editTextport.setText(String.valueOf(connection.getBaudrate()));
    }

    private void initSerialData() {
        DeviceConnection connection = ConfigUtil.getInstance().getPressurePumpSerial();
        String device = connection.getDevice();
        int type = connection.getType();
        sptrans_serialtype.setSelectedIndex(type);
        String[] devicenames = SerialDeviceUtil.getDevice();
        // When the stored device is not in the current device list, the index stays 0 and the
        // first listed port is shown. For example, a stored device missing from a two-entry list
        // selects entry 0.
        int deviceIndex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                deviceIndex = i;
                break;
            }
        }
        spSerialName.setSelectedIndex(deviceIndex);
        // The stored int is turned into text so it can be compared with the string list. For
        // example, 9600 becomes "9600" and selects the entry equal to it, or entry 0 if none
        // matches.
        String baudrate = String.valueOf(connection.getBaudrate());
        String[] bandrate = SerialDeviceUtil.getBaudrate();
        int baudrateIndex = 0;
        for (int i = 0; i < bandrate.length; i++) {
            if (baudrate.equals(bandrate[i])) {
                baudrateIndex = i;
                break;
            }
        }
        spBaudrate.setSelectedIndex(baudrateIndex);
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        // The label matters: a plain break inside the inner switch still runs the trans save and
        // server restart below it, while break outer skips them. So a failed check writes nothing.
        outer:
        switch (v.getId()) {
            case R.id.btn_save_pressurepump_device:
                try {
                    // This unlabeled break sits outside the inner switch, so it leaves the outer
                    // switch and nothing is saved.
                    if (!isValid) {
                        ToastUtil.showMsg("通讯地址无效无法保存");
                        break;
                    }
                    int select = sp_trans.getSelectedIndex();
                    DeviceTransEnum trans = DeviceTransEnum.fromInt(select);

                    switch (trans) {
                        // The closed case writes no connection values, but after the inner switch
                        // it still stores the transport and restarts the server.
                        case CLOSE:
                            vs_trans.setVisibility(View.VISIBLE);
                            vs_trans.setDisplayedChild(0);
                            isValid = true;
                            ToastUtil.showMsg("已关闭");
                            break;
                        case TCP:
                            String pressurepumpip = editTextip.getText().toString();
                            String pressurepumpport = editTextport.getText().toString();
                            int type = sp_pressure_type.getSelectedIndex();
                            int active = sp_pressure_active.getSelectedIndex();
                            if (TextUtils.isEmpty(pressurepumpip)) {
                                ToastUtil.showMsg("服务器内容不能为空");
                                break outer;
                            }
                            if (TextUtils.isEmpty(pressurepumpport)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                break outer;
                            }
                            int port;
                            try {
                                // A port that is not a number is caught here, so only this case
                                // gets its own toast. No range check is done, so any parseable
                                // int, including 0 or a negative value, is saved.
                                port = Integer.parseInt(pressurepumpport);
                            } catch (NumberFormatException e) {
                                ToastUtil.showMsg("端口格式不正确");
                                break outer;
                            }
                            ConfigUtil.getInstance().setPressureActive(active);
                            ConfigUtil.getInstance().setPressureType(type);
                            // For TCP the host and port go through the same setter as serial, with
                            // a fixed third argument of 1 in place of the serial-type index.
                            ConfigUtil.getInstance().setPressurePumpIp(pressurepumpip, port, 1);
                            ToastUtil.showMsg("保存成功！");
                            break;
                        case SerialPort:
                            String serialName = spSerialName.getText().toString();
                            String serialBaudrate = spBaudrate.getText().toString();
                            int type1 = sp_pressure_type.getSelectedIndex();
                            int active1 = sp_pressure_active.getSelectedIndex();
                            int serialtype = sptrans_serialtype.getSelectedIndex();
                            if (TextUtils.isEmpty(serialName)) {
                                ToastUtil.showMsg("串口内容不能为空");
                                break outer;
                            }
                            if (TextUtils.isEmpty(serialBaudrate)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                break outer;
                            }
                            ConfigUtil.getInstance().setPressureActive(active1);
                            ConfigUtil.getInstance().setPressureType(type1);
                            // The baudrate text is parsed without a local catch. A
                            // NumberFormatException reaches the outer catch, which prints it and
                            // skips storing the transport and restarting the server.
                            ConfigUtil.getInstance().setPressurePumpIp(serialName, Integer.parseInt(serialBaudrate), serialtype);
                            ToastUtil.showMsg("保存成功！");
                            break;
                    }
                    // Reached only after the inner switch finishes without break outer, so the
                    // transport is stored only after its panel's checks pass.
                    ConfigUtil.getInstance().setPressurePumpTrans(trans);
                    // Restarts the pressure pump server so the saved settings take effect. An
                    // exception here or above is only printed, and the user sees no toast for it.
                    CanBus.Instance().getSsm().initPressurePumpServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
            default:
                break;
        }
    }

}
