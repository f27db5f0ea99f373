/*
 * Edits and saves the inclination device's settings: its type, active mode, address and the
 * transport it talks over (closed, serial port, CAN or TCP). onCreate calls initView, which finds
 * the widgets and wires the transport listener, then initData, which loads the stored values from
 * ConfigUtil into them. Picking a transport inflates that transport's ViewStub the first time,
 * fills it from stored config and flips the ViewFlipper to it, while isValid records whether the
 * choice can be saved. The save button checks the chosen transport's fields, for serial and CAN
 * asks CanBus's getSsm() whether the connection is occupied, writes it with setAngleSerial, then
 * writes the common fields and calls initInclinationServer.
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.Generator;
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
 * 倾角仪设备
 */

public class AngleDeviceActivity extends TitledActivity implements View.OnClickListener {

    private static final String TAG = "AngleDeviceActivity";
    /**
     * spSerialName, spBaudrate and sptrans_serialtype stay null until initSerial inflates the
     * serial stub; sp_trans, sp_type and sp_active come from the main layout in initView.
     */
    private NiceSpinner spBaudrate, spSerialName, sp_type, sp_active, sptrans_serialtype, sp_trans;//串口波特率下拉框
    private Button bntSaveConfig;
    /**
     * editTextip and editTextport are only assigned by initTcp, so they are null until TCP has
     * been selected once.
     */
    private EditText et_address, editTextip, editTextport;
    private TextView tvCanParam;
    private LinearLayout linearLayouta_ctive;//是否可用布局

    /**
     * The ViewFlipper children are used by index: 0 for CLOSE, 1 for serial, 2 for CAN, 3 for TCP
     * and 4 for an unknown transport.
     */
    private ViewStub vs_Serial, vs_Can, vs_tcp, vs_Invalid;
    private ViewFlipper vs_trans;

    /**
     * The isInflated flags guard against inflating a stub twice: after its first inflate a
     * ViewStub is no longer in the layout, and inflating it again throws. isValid is read by the
     * save handler.
     */
    private boolean isInflatedSerial, isInflatedCan, isInflatedTCP,isValid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_angle_device);

        // The activity is pushed on the app's stack here and removed with endActivity when the
        // back area is tapped.
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, (getResources().getString(R.string.angle_device_setting)),
                false, false);

        // initView must run first, because initData writes into the spinners and text field that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        // Only the serial and CAN flags are reset here; isInflatedTCP keeps its field default of
        // false.
        isInflatedSerial = false;
        isInflatedCan = false;
        et_address = (EditText) findViewById(R.id.et_address_angle_device);

        vs_trans = (ViewFlipper) findViewById(R.id.viewflipper_angle_device);
        vs_Serial = (ViewStub) findViewById(R.id.viewstub_trans_serial_angle_device);
        vs_tcp = (ViewStub) findViewById(R.id.viewstub_trans_tcp_angle_device);
        vs_Can = (ViewStub) findViewById(R.id.viewstub_trans_can_angle_device);
        vs_Invalid = (ViewStub) findViewById(R.id.viewstub_trans_invalid_angle_device);

        sp_trans = (NiceSpinner) findViewById(R.id.sp_trans);

        // The adapter lists transports in toArray order, and the listener maps a position back
        // with fromInt, so the two orders must match.
        String[] trans = DeviceTransEnum.toArray();

        linearLayouta_ctive = (LinearLayout) findViewById(R.id.device_active);
        // The active-mode row is hidden, yet sp_active is still filled by initData and read on
        // save.
        linearLayouta_ctive.setVisibility(View.GONE);

        ArrayAdapter<String> transAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);

        //选择不同的通讯方式
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position is the index in the toArray list; for example position 1 gives whatever
                // enum value fromInt returns for 1.
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                vs_trans.setDisplayedChild(0);// else inflating a stub below the shown child shows (inflates) the next stub

                switch (trans) {
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    case SerialPort:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Inflate the serial panel only on its first selection; later selections
                        // reuse the widgets already found.
                        if (!isInflatedSerial) {
                            initSerial();
                        }
                        // Stored values are reloaded on every selection, so unsaved edits in the
                        // serial panel are replaced when the user leaves serial and comes back.
                        initSerialData();

                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    case TCP:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Same lazy-inflate pattern as serial, for the TCP panel.
                        if (!isInflatedTCP){
                            initTcp();
                        }
                        initTcpData();
                        vs_trans.setDisplayedChild(3);
                        isValid = true;
                        break;
                    case CAN:
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedCan) {
                            initCan();
                        }
                        // The CAN panel is read-only text that is refreshed from the shared CAN
                        // config each time CAN is chosen.
                        initCanData();
                        vs_trans.setDisplayedChild(2);
                        isValid = true;
                        break;

                    // Any transport without its own case shows the invalid panel and clears
                    // isValid, so the save button refuses to store it.
                    default:
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(4);
                        isValid = false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bntSaveConfig = (Button) findViewById(R.id.btn_save_angle_device);
        bntSaveConfig.setOnClickListener(this);
        sp_type = (NiceSpinner) findViewById(R.id.sp_type_angle_device);
        sp_active = (NiceSpinner) findViewById(R.id.sp_mode_angle_device);

        LinearLayout iv_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    private void initTcp() {

        // inflate returns the inflated layout, and the IP and port fields are looked up inside it
        // rather than in the activity.
        View view = vs_tcp.inflate();
        isInflatedTCP = true;
        editTextip = (EditText) view.findViewById(R.id.et_trans_ip);
        editTextport = (EditText) view.findViewById(R.id.et_trans_port);
    }

    /**
     * 初始化
     */
    private void initTcpData() {
        // TCP settings share storage with the serial connection: the device field holds the IP and
        // the baudrate field holds the port, matching how the TCP save path calls
        // setAngleSerial(angleip, port, 1).
        DeviceConnection connection = ConfigUtil.getInstance().getAngleSerial();
        editTextip.setText(connection.getDevice());
        editTextport.setText(String.valueOf(connection.getBaudrate()));
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The stored type is used directly as the spinner index, so it must be within the sp_type
        // item range.
        int type = ConfigUtil.getInstance().getAngleType();
        sp_type.setSelectedIndex(type);

        DeviceActiveEnum active = ConfigUtil.getInstance().getAngleActive();
        sp_active.setSelectedIndex(active.getIndex());

        int address = ConfigUtil.getInstance().getAngleAddress();
        et_address.setText(String.valueOf(address));

        DeviceTransEnum trans = ConfigUtil.getInstance().getAngleTrans();
        // Selecting the stored transport here is what chooses which panel the listener shows.
        sp_trans.setSelectedIndex(trans.getType());
    }

    /**
     * 初始化串口设置
     */
    private void initSerial() {

        View view = vs_Serial.inflate();
        isInflatedSerial = true;

        spSerialName = (NiceSpinner) view.findViewById(R.id.sp_trans_serial);
        spBaudrate = (NiceSpinner) view.findViewById(R.id.sp_trans_baudreate);
        sptrans_serialtype = (NiceSpinner) view.findViewById(R.id.sp_trans_serialtype);

        // The serial-type options come from SerialTypeDeviceUtil, and the stored connection type
        // is later used as an index into this list.
        String[] devicesserialtype = SerialTypeDeviceUtil.getBaudrate();
        ArrayAdapter<String> serialtypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devicesserialtype);
        sptrans_serialtype.setAdapter(serialtypeAdapter);

        String[] devices = SerialDeviceUtil.getDevice();
        ArrayAdapter<String> serialAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devices);
        spSerialName.setAdapter(serialAdapter);

        String[] baudrates = SerialDeviceUtil.getBaudrate();
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, baudrates);
        spBaudrate.setAdapter(baudrateAdapter);
    }

    /**
     * 初始化波特率
     */
    private void initSerialData() {

        DeviceConnection connection = ConfigUtil.getInstance().getAngleSerial();

        int type = connection.getType();
        sptrans_serialtype.setSelectedIndex(type);

        String device = connection.getDevice();
        String[] devicenames = SerialDeviceUtil.getDevice();
        // If the stored device name is not in the current device list, deviceIndex stays 0 and the
        // first device is selected instead.
        int deviceIndex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                deviceIndex = i;
                break;
            }
        }
        spSerialName.setSelectedIndex(deviceIndex);

        // The stored int is compared as text: a stored 9600 matches only an entry reading exactly
        // "9600"; with no match the index falls back to 0.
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

    private void initCan() {
        View view = vs_Can.inflate();
        isInflatedCan = true;

        tvCanParam = (TextView) view.findViewById(R.id.tv_param_can);
    }

    private void initCanData() {
        // CAN uses the shared CAN channel's connection, so when that channel is CLOSE the panel
        // shows a message instead of parameters.
        DeviceTransEnum canTrans = ConfigUtil.getInstance().getCanTrans();
        if (canTrans == DeviceTransEnum.CLOSE) {
            tvCanParam.setText("\u8bf7\u5148\u6253\u5f00CAN\u9a71\u52a8,\u5426\u5219\u65e0\u6cd5\u6253\u5f00");
        } else {
            DeviceConnection connection = ConfigUtil.getInstance().getCanSerial();
            tvCanParam.setText(connection.toString());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_angle_device:
                // isValid is false only after the listener's default branch, so nothing is saved
                // for an unknown transport.
                if(!isValid){
                    ToastUtil.showMsg("\u901a\u8baf\u5730\u5740\u65e0\u6548\u65e0\u6cd5\u4fdd\u5b58");
                    return;
                }
                String address = et_address.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showMsg("\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                // The transport is read again from the spinner, so it is the one the visible panel
                // was built for.
                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                switch (trans) {
                    case SerialPort:
                        String serialName = spSerialName.getText().toString();
                        String serialBaudrate = spBaudrate.getText().toString();
                        if (TextUtils.isEmpty(serialName)) {
                            ToastUtil.showMsg("\u4e32\u53e3\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                            return;
                        }
                        if (TextUtils.isEmpty(serialBaudrate)) {
                            ToastUtil.showMsg("\u7aef\u53e3\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                            return;
                        }

                        int type = sptrans_serialtype.getSelectedIndex();

                        int baudrate = Integer.parseInt(serialBaudrate);

                        // The occupancy key is built from the port name and baud rate; if another
                        // user holds it, the method returns before writing anything, including the
                        // common fields below.
                        String identify = Generator.encodeAddress(serialName, baudrate);
                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify, "INCLINATION");
                        if (isOccuption) {
                            ToastUtil.showMsg("\u5f53\u524d\u901a\u8baf\u88ab\u5360\u7528");
                            return;
                        }
                        // The serial-type index is stored with the connection; the CAN and TCP
                        // paths store a fixed 1 in that slot.
                        ConfigUtil.getInstance().setAngleSerial(serialName, baudrate,type);

                        ToastUtil.showMsg("\u4fdd\u5b58\u6210\u529f!");
                        break;
                    case CAN:
                        // CAN can only be saved while the shared CAN channel is open, and it
                        // reuses that channel's device and baud rate rather than any field on this
                        // screen.
                        DeviceTransEnum canTrans = ConfigUtil.getInstance().getCanTrans();
                        if (canTrans == DeviceTransEnum.CLOSE) {
                            ToastUtil.showMsg("\u8bf7\u5148\u6253\u5f00CAN\u901a\u9053");
                            return;
                        }
                        DeviceConnection can = ConfigUtil.getInstance().getCanSerial();
                        String identify1 = Generator.encodeAddress(can.getDevice(), can.getBaudrate());
                        boolean isOccuption1 = CanBus.Instance().getSsm().isOccuption(identify1, "INCLINATION");
                        if (isOccuption1) {
                            ToastUtil.showMsg("\u5f53\u524d\u901a\u8baf\u88ab\u5360\u7528");
                            return;
                        }
                        ConfigUtil.getInstance().setAngleSerial(can.getDevice(), can.getBaudrate(),1);
                        ToastUtil.showMsg("\u4fdd\u5b58\u6210\u529f!");
                        break;
                    case TCP:
                        // TCP has no occupancy check, unlike the serial and CAN paths.
                        String angleip=editTextip.getText().toString();
                        String angleport=editTextport.getText().toString();
                        if (TextUtils.isEmpty(angleip)) {
                            ToastUtil.showMsg("IP\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                            return;
                        }
                        if (TextUtils.isEmpty(angleport)) {
                            ToastUtil.showMsg("\u7aef\u53e3\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                            return;
                        }
                        int port;
                        // A non-numeric port such as "80a" makes parseInt throw, so a toast is
                        // shown and nothing is saved.
                        try {
                            port = Integer.parseInt(angleport);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMsg("\u7aef\u53e3\u683c\u5f0f\u9519\u8bef");
                            return;
                        }
                        ConfigUtil.getInstance().setAngleSerial(angleip, port,1);
                        ToastUtil.showMsg("\u4fdd\u5b58\u6210\u529f\uff01");
                        break;
                }
                // Reached only when no case returned early; for CLOSE the inner switch has no
                // case, so only these common fields and the transport are saved.
                int type = sp_type.getSelectedIndex();
                int active = sp_active.getSelectedIndex();
                ConfigUtil.getInstance().setAngleType(type);
                // The address is stored as the raw text from et_address, which was only checked
                // for being non-empty.
                ConfigUtil.getInstance().setAngleAddress(address);
                ConfigUtil.getInstance().setAngleActive(active);
                ConfigUtil.getInstance().setAngleTrans(trans);
                // This runs after all the writes above, so any configuration it reads from
                // ConfigUtil is the newly saved one.
                CanBus.Instance().getSsm().initInclinationServer();
                break;
            case R.id.ll_back:
                // Pops this activity from the app stack pushed in onCreate.
                ActivityManager.getInstance().endActivity(this);
                break;
        }

    }
}
