/*
 * Lets the user pick the SwIot transport from a spinner, edit the MQTT2 connection form, and save
 * the result through ConfigUtil before asking the CanBus server manager to restart the SwIot
 * server. onCreate runs initView before initData because initData sets the selection on the
 * spinner that initView finds and wires up. The spinner listener switches the ViewFlipper child,
 * sets isValid, and inflates the MQTT form from its ViewStub the first time MQTT2 is picked. The
 * save path in onClick handles CLOSE on its own; for any other valid transport it checks each form
 * field in turn and stores them all before the transport itself.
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
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.fenrania.xpzpilesyk.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class SwIotDeviceActivity extends TitledActivity implements View.OnClickListener {

    private static final String TAG = "SwIotDeviceActivity";
    /**
     * Set only by the spinner listener: true for MQTT2 and CLOSE, false for any other transport,
     * and a false value blocks saving.
     */
    private boolean isValid;
    private NiceSpinner sp_trans;
    private ViewFlipper vs_trans;
    private ViewStub vs_Mqtt, vs_Invalid;
    /**
     * Guards vs_Mqtt.inflate(), because a ViewStub can be inflated only once; a second call throws
     * IllegalStateException since the stub has already left its parent.
     */
    private boolean isInflatedMqtt;

    /**
     * The form fields below stay null until initMqtt2 inflates the MQTT stub, so anything that
     * reads them must check isInflatedMqtt first.
     */
    private Button bntSaveConfig;
    private EditText etAddress;
    private EditText etPort;
    private EditText etClientId;
    private EditText etUserName;
    private EditText etPassword;
    private EditText et_mqtt2_numtext;
    private Button btnGenerate;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_swiot_device);
        // Registers this screen on the ActivityManager stack; the back handler in onClick removes
        // it again with endActivity.
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.swiot_device_setting), false, false);
        initView();
        initData();
    }

    private void initView() {
        isInflatedMqtt = false;
        vs_trans = (ViewFlipper) findViewById(R.id.viewflipper_swiot_device);

        vs_Mqtt = (ViewStub)findViewById(R.id.viewstub_trans_mqtt2_swiot_device);

        vs_Invalid = (ViewStub)findViewById(R.id.viewstub_trans_invalid_swiot_device);

        sp_trans = (NiceSpinner)findViewById(R.id.sp_trans);
        // Spinner positions are turned back into transports with
        // DeviceTransEnum.fromInt(position), and initData selects by getType(), so the order of
        // toArray() must match those int values.
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)  {
                DeviceTransEnum transEnum = DeviceTransEnum.fromInt(position);
                switch (transEnum){
                    case MQTT2: {
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedMqtt) {
                            initMqtt2();
                        }
                        // Runs on every MQTT2 selection, so switching away and back replaces any
                        // unsaved edits with the stored values.
                        initMqtt2Data();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    }

                    case CLOSE:{
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    }

                    default: {
                        // Any transport other than MQTT2 or CLOSE shows flipper child 2 and
                        // disables saving.
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(2);
                        isValid = false;
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bntSaveConfig = (Button)findViewById(R.id.btn_save_swiot_device);
        bntSaveConfig.setOnClickListener(this);
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    /**
     * Inflates the MQTT form and caches its fields. The stub inflates only once, so callers check
     * isInflatedMqtt before calling this.
     */
    private void initMqtt2() {
        View view2 = vs_Mqtt.inflate();
        isInflatedMqtt = true;
        etAddress = (EditText)view2.findViewById(R.id.et_ip_mqtt2_setting);
        etPort = (EditText)view2.findViewById(R.id.et_port_mqtt2_setting);
        etClientId = (EditText)view2.findViewById(R.id.et_clientid_mqtt2_setting);
        etUserName = (EditText)view2.findViewById(R.id.et_username_mqtt2_setting);
        etPassword = (EditText)view2.findViewById(R.id.et_password_mqtt2_setting);
        btnGenerate = (Button)view2.findViewById(R.id.btn_generae_mqtt2_setting);
        et_mqtt2_numtext = (EditText)view2.findViewById(R.id.et_mqtt2_num);

        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three inputs are tested before trimming, so input made only of spaces passes
                // the test and gives empty parts; for example, user "a", password "b" and number
                // "7" produce the client ID "a|b|7".
                if (!TextUtils.isEmpty(et_mqtt2_numtext.getText().toString()) && !TextUtils.isEmpty(etUserName.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())) {
                    String userName = etUserName.getText().toString().trim();
                    String password = etPassword.getText().toString().trim();
                    String num = et_mqtt2_numtext.getText().toString().trim();
                    // client ID is built as "userName|password|num"
                    String clientId = userName + "|" + password + "|" + num;
                    etClientId.setText(clientId);
                    ToastUtil.showMsg("生成完成");
                } else {
                    ToastUtil.showMsg("请填写用户名密码");
                }
            }
        });

    }

    /**
     * Reads the stored SwIot transport and selects its getType() index in the spinner, which maps
     * it back through fromInt.
     */
    private void initData() {
        DeviceTransEnum trans = ConfigUtil.getInstance().getSwIotTrans();
        sp_trans.setSelectedIndex(trans.getType());
    }

    /**
     * Requires initMqtt2 to have run, since it writes into the inflated fields. The port is shown
     * from the connection's baudrate value, which is where setSwIotSerial stored it.
     */
    private void initMqtt2Data() {
        DeviceConnection connection = ConfigUtil.getInstance().getSwIotSerial();
        etAddress.setText(connection.getDevice());
        etPort.setText(String.valueOf(connection.getBaudrate()));
        String userName = ConfigUtil.getInstance().getSwIotUserName();
        String password = ConfigUtil.getInstance().getSwIotPassword();
        String clientId = ConfigUtil.getInstance().getSwIotClientId();
        String num = ConfigUtil.getInstance().getSwIotNum();
        if(userName != null && !userName.isEmpty()){
            etUserName.setText(userName);
        }
        if(password != null && !password.isEmpty()){
            etPassword.setText(password);
        }
        if(clientId != null && !clientId.isEmpty()){
            etClientId.setText(clientId);
        }
        if(num != null && !num.isEmpty()){
            et_mqtt2_numtext.setText(num);
        }

        // These unconditional calls run after the guarded ones, so each field always ends up
        // holding the stored value, even when that value is empty or null; setText(null) shows
        // empty text.
        etUserName.setText(userName);
        etPassword.setText(password);
        etClientId.setText(clientId);
        et_mqtt2_numtext.setText(num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save_swiot_device:{
                if (!isValid){
                    ToastUtil.showMsg("通讯地址无效无法保存");
                    return;
                }

                // CLOSE stores only the transport and restarts the server, without reading or
                // checking any form field.
                if (DeviceTransEnum.fromInt(sp_trans.getSelectedIndex()) == DeviceTransEnum.CLOSE) {
                    ConfigUtil.getInstance().setSwIotTrans(DeviceTransEnum.CLOSE);
                    CanBus.Instance().getSsm().initSwIotServer();
                    ToastUtil.showMsg("保存成功！");
                    return;
                }

                if (!isInflatedMqtt) {// MQTT form never opened: load the stored values into it
                    initMqtt2();
                    initMqtt2Data();
                }
                // Fields are read without trimming and checked in a fixed order; the first empty
                // field stops the save with a toast, and nothing has been written at that point.
                String strIp = etAddress.getText().toString();
                if (TextUtils.isEmpty(strIp)){
                    ToastUtil.showMsg("地址不可以为空");
                    return;
                }
                String strPort = etPort.getText().toString();
                if (TextUtils.isEmpty(strPort)){
                    ToastUtil.showMsg("端口不可以为空");
                    return;
                }
                String clientId = etClientId.getText().toString();
                if (TextUtils.isEmpty(clientId)){
                    ToastUtil.showMsg("客户端ID不可以为空");
                    return;
                }
                String userName = etUserName.getText().toString();
                if (TextUtils.isEmpty(userName)){
                    ToastUtil.showMsg("用户名不可以为空");
                    return;
                }
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(password)){
                    ToastUtil.showMsg("密码不可以为空");
                    return;
                }
                String num = et_mqtt2_numtext.getText().toString();
                if (TextUtils.isEmpty(num)){
                    ToastUtil.showMsg("编号不可以为空");
                    return;
                }
                if (TextUtils.isEmpty(password)){
                    ToastUtil.showMsg("密码不可以为空");
                    return;
                }


                // The index is read again here; after the CLOSE return above, only MQTT2 can reach
                // this point with isValid still true.
                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                switch (trans){
                    case MQTT2:
                    {
                        // The port must be decimal digits within int range, else the save is
                        // refused.
                        int port;
                        try {
                            port = Integer.parseInt(strPort);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMsg("端口格式不正确");
                            return;
                        }
                        // The address and port go into the SwIot connection, which initMqtt2Data
                        // reads back through getDevice and getBaudrate.
                        ConfigUtil.getInstance().setSwIotSerial(strIp, port);
                        break;
                    }
                    default:break;
                }

                // The credentials and number are stored only after the port parses, so a bad port
                // leaves every stored value unchanged.
                ConfigUtil.getInstance().setSwIotUserName(userName);
                ConfigUtil.getInstance().setSwIotPassword(password);
                ConfigUtil.getInstance().setSwIotClientId(clientId);
                ConfigUtil.getInstance().setSwIotNum(num);

                // Apart from CLOSE, the transport is stored, and initSwIotServer called, only after
                // every field has passed validation and been written.
                ConfigUtil.getInstance().setSwIotTrans(trans);
                CanBus.Instance().getSsm().initSwIotServer();
                ToastUtil.showMsg("保存成功！");
                break;
            }

            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;

        }
    }

}
