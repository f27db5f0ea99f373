/*
 * Provides the settings screen for the radio device's link, which offers a closed panel or a
 * serial panel. The transport spinner flips a ViewFlipper. The serial ViewStub is inflated once
 * and filled from the stored radio DeviceConnection each time serial is chosen. Any other
 * transport shows the invalid panel and clears isValid. On save, a serial selection is written
 * with setRadioSerial and the transport with setRadioTrans, then initRadioServer is called on
 * CanBus's getSsm().
 */
package com.fenrania.xpzpilesyk.ui.activity.device;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialTypeDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.fenrania.xpzpilesyk.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class RadioDeviceActivity extends TitledActivity implements View.OnClickListener {
    private static final String TAG = RadioDeviceActivity.class.getSimpleName();

    /**
     * There is no TCP stub; TCP falls into the listener's default branch and is treated as
     * invalid.
     */
    private ViewStub vs_Serial, vs_Invalid;
    /**
     * isValid starts false and is set only by the transport listener; the save handler refuses to
     * store anything while it is false.
     */
    private boolean isInflatedSerial, isValid;
    private Button bntSaveConfig;

    private ViewFlipper vs_trans;
    private NiceSpinner spSerialName, spBaudrate, sp_trans, sptrans_serialtype;
    /**
     * Activation row, hidden in initView; this screen neither reads nor saves a mode for the
     * radio.
     */
    private LinearLayout linearLayouta_ctive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_device);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.radio_device_setting), false, false);
        // initView must precede initData, which selects a position on the sp_trans spinner that
        // initView sets up.
        initView();
        initData();
    }

    private void initView() {
        isInflatedSerial = false;
        vs_trans = (ViewFlipper) findViewById(R.id.viewflipper_radio_device);
        vs_Serial = (ViewStub) findViewById(R.id.viewstub_trans_serial_radio_device);
        vs_Invalid = (ViewStub) findViewById(R.id.viewstub_trans_invalid_radio_device);

        sp_trans = (NiceSpinner) findViewById(R.id.sp_trans);
        String[] trans = DeviceTransEnum.toArray();

        linearLayouta_ctive = (LinearLayout) findViewById(R.id.device_active);
        linearLayouta_ctive.setVisibility(View.GONE);

        ArrayAdapter<String> transAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                // Flipper children by index: 0 closed, 1 serial, 2 invalid; TCP and any other
                // value reach the default branch.
                switch (trans) {
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid=true;
                        break;
                    case SerialPort:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Inflates the stub only on the first serial selection, because a ViewStub
                        // can be inflated once; later selections reuse the same spinners.
                        if (!isInflatedSerial) {
                            initSerial();
                        }
                        // Reloads the stored values on each serial selection, replacing any
                        // unsaved changes in the panel.
                        initSerialData();
                        vs_trans.setDisplayedChild(1);
                        isValid=true;
                        break;
                    default:
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(2);
                        isValid=false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        bntSaveConfig = (Button) findViewById(R.id.btn_save_radio_device);
        bntSaveConfig.setOnClickListener(this);

        LinearLayout iv_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    /**
     * Fills the serial type list from SerialTypeDeviceUtil.getBaudrate, and the device and baud
     * lists from SerialDeviceUtil.
     */
    private void initSerial() {
        final View view = vs_Serial.inflate();
        isInflatedSerial = true;
        spSerialName = (NiceSpinner) view.findViewById(R.id.sp_trans_serial);
        spBaudrate = (NiceSpinner) view.findViewById(R.id.sp_trans_baudreate);

        sptrans_serialtype = (NiceSpinner) view.findViewById(R.id.sp_trans_serialtype);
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
     * The stored transport's getType value is used directly as the spinner position.
     */
    private void initData() {
        DeviceTransEnum trans = ConfigUtil.getInstance().getRadioTrans();
        sp_trans.setSelectedIndex(trans.getType());
    }

    /**
     * Requires initSerial to have run, which the listener guarantees by calling it before this
     * method.
     */
    private void initSerialData() {
        final DeviceConnection connection = ConfigUtil.getInstance().getRadioSerial();

        int type = connection.getType();
        sptrans_serialtype.setSelectedIndex(type);

        // falls back to the first entry when the stored value is not in the list
        String device = connection.getDevice();
        String[] devicenames = SerialDeviceUtil.getDevice();
        int deviceIndex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                deviceIndex = i;
                break;
            }
        }
        spSerialName.setSelectedIndex(deviceIndex);

        // Compared as text: a stored 9600 selects the entry whose text is 9600.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_radio_device:
                if (!isValid) {
                    ToastUtil.showMsg("通讯地址无效无法保存");
                    break;
                }
                // Only the serial case writes connection details; closed and any other valid
                // transport go straight to storing the transport.
                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans=DeviceTransEnum.fromInt(select);
                switch (trans) {
                    case SerialPort:
                        // The saved name and baud rate are the spinners' displayed text; the baud
                        // text is parsed with Integer.parseInt, so 115200 is stored as the integer
                        // 115200.
                        String serialName = spSerialName.getText().toString();
                        String serialBaudrate = spBaudrate.getText().toString();
                        int type = sptrans_serialtype.getSelectedIndex();
                        ConfigUtil.getInstance().setRadioSerial(serialName, Integer.parseInt(serialBaudrate), type);
                        ToastUtil.showMsg("保存成功！");
                        break;
                    default:
                        break;
                }
                // Runs for every transport that passed the isValid check, so closed mode is also
                // stored and the radio server is re-initialised.
                ConfigUtil.getInstance().setRadioTrans(trans);

                CanBus.Instance().getSsm().initRadioServer();

                break;
            case R.id.ll_back:
                // Ends the screen through ActivityManager, matching the pushStack call in
                // onCreate.
                ActivityManager.getInstance().endActivity(this);
                break;
        }
    }
}
