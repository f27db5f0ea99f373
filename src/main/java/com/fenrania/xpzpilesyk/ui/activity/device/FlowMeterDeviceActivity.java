/*
 * Lets the user view and edit the stored flow meter settings: meter type, active mode, device
 * address and transport (closed, serial port, TCP or TCP server). On creation the views are bound
 * and the spinners and address field are filled from ConfigUtil. Picking a transport inflates its
 * ViewStub on first use, loads the stored connection into it and flips the ViewFlipper to the
 * matching page. The save button checks the fields of the chosen page and runs the CanBus
 * occupancy check for the connection. It then writes the values through ConfigUtil, stores the
 * transport and calls initFlowMeterServer. The selection listener and the click handler share
 * isValid, the inflate flags and the ip/port EditTexts.
 */
package com.fenrania.xpzpilesyk.ui.activity.device;

import android.os.Bundle;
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
 * Description :流量计设备配置界面
 */
public class FlowMeterDeviceActivity extends TitledActivity implements View.OnClickListener{

    private static final String TAG = "FlowMeterDeviceActivity";

    /**
     * Transport spinner; its selected index is mapped to DeviceTransEnum with fromInt, and that
     * value decides both the page shown and the branch of the save handler that runs.
     */
    private NiceSpinner sp_trans;

    //串口模块
    private NiceSpinner sptrans_serialtype;

    /**
     * Stub for the page shown when the index maps to no known transport; the listener's default
     * branch makes it visible, which inflates it on first use.
     */
    private ViewStub vs_Invalid;
    private NiceSpinner sp_type,sp_active;
    private EditText et_address;

    /**
     * Pages by child index as used with setDisplayedChild: 0 closed, 1 serial, 2 TCP, 3 TCP
     * server, 4 invalid.
     */
    private ViewFlipper vs_trans;
    private ViewStub vs_Serial;
    private NiceSpinner spSerialName, spBaudrate;
    /**
     * Each inflate flag guards its ViewStub, because a ViewStub can be inflated only once; a
     * second inflate call fails since the stub is no longer in the layout.
     */
    private boolean isInflatedSerial;
    private ViewStub vs_tcpserver;
    private boolean isInflatedTCPServer;

    private ViewStub vs_tcp;
    private boolean isInflatedTCP;
    /**
     * Set by the transport listener, false only for the invalid page; the save handler refuses to
     * write anything while it is false, and it stays false until a selection arrives.
     */
    private boolean isValid;

    /**
     * The TCP and TCP server layouts use the same field ids. These two fields hold the views of
     * whichever of the two layouts was chosen last.
     */
    private View tcpView;
    private View tcpServerView;
    /**
     * Read by initTcpData and both TCP save branches, so the listener must point it at the shown
     * TCP page before each use.
     */
    private EditText editTextip;
    private EditText editTextport;
    private Button bntSaveConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowmeter_device);

        // Registers the activity with the app's ActivityManager stack; the back handler in onClick
        // leaves through endActivity on the same manager.
        ActivityManager.getInstance().pushStack(this);
        setTitle(true,getResources().getString(R.string.flowmeter_device_setting),false,false);
        // initView must run before initData, which writes into the spinners and address field that
        // initView binds.
        initView();
        initData();
    }

    /**
     * Description :初始化View
     */
    private void initView() {
        isInflatedSerial = false;
        isInflatedTCPServer = false;
        isInflatedTCP = false;
        et_address = (EditText) findViewById(R.id.et_address_flowmeter);
        vs_trans = (ViewFlipper) findViewById(R.id.viewflipper_flowmeter_device);
        vs_Serial = (ViewStub) findViewById(R.id.viewstub_trans_serial_flowmeter_device);
        vs_tcpserver = (ViewStub) findViewById(R.id.viewstub_trans_flowmeter_tcp_server_device);
        vs_tcp = (ViewStub) findViewById(R.id.viewstub_trans_flowmeter_tcp_device);
        vs_Invalid = (ViewStub) findViewById(R.id.viewstub_trans_invalid_flowmeter_device);
        //传输通道
        sp_trans = (NiceSpinner) findViewById(R.id.sp_trans);
        // The adapter lists names in toArray order, and the listener maps a position back with
        // fromInt, so the two must agree on order.
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(i);
                vs_trans.setDisplayedChild(0);// else inflating a stub below the shown child shows (inflates) the next stub
                // Each case that shows a page first inflates its stub if needed, then loads stored
                // values, then flips to it; loading must follow inflation because it writes into
                // the views that inflation binds.
                switch (trans) {
                    //关闭
                    case CLOSE: {
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    }
                    //串口
                    case SerialPort: {
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedSerial) {
                            // First visit only: inflates the serial page and fills its three
                            // spinners; later visits reuse the same views.
                            initSerial();
                        }
                        // Runs on every visit, so switching away and back resets the serial
                        // spinners to the stored connection and drops choices that were not saved.
                        initSerialData();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    }
                    //TCP
                    case TCP: {
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedTCP) {
                            initTcp();
                        } else {
                            // The TCP server branch may have pointed editTextip and editTextport
                            // at its own page, so they are rebound to the TCP page before
                            // initTcpData writes into them.
                            editTextip = (EditText) tcpView.findViewById(R.id.et_trans_ip);
                            editTextport = (EditText) tcpView.findViewById(R.id.et_trans_port);
                        }
                        initTcpData();
                        vs_trans.setDisplayedChild(2);
                        isValid = true;
                        break;
                    }

                    case TCPSERVER: {
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedTCPServer) {
                            initTcpServer();
                        } else {
                            editTextip = (EditText) tcpServerView.findViewById(R.id.et_trans_ip);
                            editTextport = (EditText) tcpServerView.findViewById(R.id.et_trans_port);
                        }
                        // Both TCP pages are filled from the same stored connection: its device
                        // string becomes the IP text and its baud rate the port text.
                        initTcpData();
                        vs_trans.setDisplayedChild(3);
                        isValid = true;
                        break;
                    }
                    //无效
                    default: {
                        // Setting a ViewStub visible inflates it the first time; later calls only
                        // change the inflated view's visibility, so no flag is needed here.
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(4);
                        isValid = false;
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        bntSaveConfig = (Button) findViewById(R.id.btn_save_flowmeter_device);
        bntSaveConfig.setOnClickListener(this);
        sp_type = (NiceSpinner) findViewById(R.id.sp_type_flowmeter);
        sp_active = (NiceSpinner) findViewById(R.id.sp_mode_flowmeter);
        //返回事件
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);//返回事件

    }

    /**
     * Description ：加载串口的View
     */
    private void initSerial() {
        // inflate swaps the stub for its layout and returns the layout's root, in which the three
        // spinners are then looked up.
        View serialView = vs_Serial.inflate();
        isInflatedSerial = true;
        spSerialName = (NiceSpinner) serialView.findViewById(R.id.sp_trans_serial);
        spBaudrate = (NiceSpinner) serialView.findViewById(R.id.sp_trans_baudreate);

        //串口
        String devices[] = SerialDeviceUtil.getDevice();
        // initSerialData searches a fresh getDevice result for the stored device, so positions
        // line up only while both calls return the same list in the same order.
        ArrayAdapter<String> serialAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                devices);
        spSerialName.setAdapter(serialAdapter);

        //波特率
        String baudrates[] = SerialDeviceUtil.getBaudrate();
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                baudrates);
        spBaudrate.setAdapter(baudrateAdapter);

        /**
         * 串口协议选择
         */
        sptrans_serialtype = (NiceSpinner) serialView.findViewById(R.id.sp_trans_serialtype);
        // The protocol list comes from SerialTypeDeviceUtil; its position is what the save handler
        // stores as the serial type and what initSerialData restores from connection.getType().
        String devicesserialtype[] = SerialTypeDeviceUtil.getBaudrate();
        ArrayAdapter<String> serialtypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                devicesserialtype);
        sptrans_serialtype.setAdapter(serialtypeAdapter);
    }

    /**
     * Description：初始化数据
     */
    private void initData() {
        //流量计类型
        int type = ConfigUtil.getInstance().getFlowMeterType();
        // The stored type is used directly as a spinner position, so it must be a valid position
        // in sp_type.
        sp_type.setSelectedIndex(type);

        //流量计模式
        DeviceActiveEnum active = ConfigUtil.getInstance().getFlowMeterActive();
        sp_active.setSelectedIndex(active.getIndex());
        //通讯方式
        DeviceTransEnum trans = ConfigUtil.getInstance().getFlowMeterTrans();
        // getType is used as the spinner position, which the listener and save handler turn back
        // into the enum with fromInt.
        sp_trans.setSelectedIndex(trans.getType());
        //流量计地址
        int address = ConfigUtil.getInstance().getFlowMeterAddress();
        // The stored address is an int shown as decimal text; the save handler passes the typed
        // text back as a String.
        et_address.setText(String.valueOf(address));
    }

    //加载TCP的View
    private void initTcp() {
        View view = vs_tcp.inflate();
        tcpView = view;
        isInflatedTCP = true;
        editTextip = (EditText) view.findViewById(R.id.et_trans_ip);
        editTextport = (EditText) view.findViewById(R.id.et_trans_port);
    }

    //加载TCP SERVER的view
    private void initTcpServer() {
        View view = vs_tcpserver.inflate();
        tcpServerView = view;
        isInflatedTCPServer = true;
        editTextip = (EditText) view.findViewById(R.id.et_trans_ip);
        editTextport = (EditText) view.findViewById(R.id.et_trans_port);
    }


    //初始化TCP、TCPSERVER数据
    private void initTcpData() {
        DeviceConnection connection = ConfigUtil.getInstance().getFlowMeterSerial();
        // editTextip and editTextport must already point at the shown page; the listener binds
        // them before calling here.
        editTextip.setText(connection.getDevice());
        editTextport.setText(String.valueOf(connection.getBaudrate()));

    }

    /**
     * Description ：初始化串口数据
     */
    private void initSerialData() {
        String device;
        String baudrate;
        DeviceConnection connection = ConfigUtil.getInstance().getFlowMeterSerial();
        device = connection.getDevice();
        // The stored type is the serial protocol position that the save handler took from
        // sptrans_serialtype.
        int type = connection.getType();
        sptrans_serialtype.setSelectedIndex(type);
        String[] devicenames = SerialDeviceUtil.getDevice();
        int position = 0;
        // If the stored device is not in the current list, position stays 0 and the first device
        // is shown.
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                position = i;
                break;
            }
        }
        spSerialName.setSelectedIndex(position);

        // The baud rate is matched as text: a stored 9600 becomes "9600" and selects the entry
        // equal to that string, or position 0 if none matches.
        baudrate = String.valueOf(connection.getBaudrate());

        String[] bandrate = SerialDeviceUtil.getBaudrate();
        int serialposition = 0;
        for (int i = 0; i < bandrate.length; i++) {
            if (baudrate.equals(bandrate[i])) {
                serialposition = i;
                break;
            }
        }
        spBaudrate.setSelectedIndex(serialposition);


    }

    /**
     * Description ：点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //保存设置
            case R.id.btn_save_flowmeter_device: {
                // Nothing is written while the invalid page is the last transport chosen.
                if (!isValid) {
                    ToastUtil.showMsg("通讯地址无效无法保存");
                    break;
                }
                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                switch (trans) {
                    // Closing needs no fields; the break leads to the transport being stored after
                    // this switch.
                    case CLOSE: {
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        ToastUtil.showMsg("已关闭");
                        break;
                    }
                    case SerialPort: {
                        // The spinners' shown text, not their positions, is saved as device name
                        // and baud rate.
                        String serialName = spSerialName.getText().toString();
                        String serialBaudrate = spBaudrate.getText().toString();
                        String address = et_address.getText().toString();
                        int serialtype = sptrans_serialtype.getSelectedIndex();
                        if (TextUtils.isEmpty(serialName)) {
                            ToastUtil.showMsg("串口内容不能为空");
                            return;
                        }
                        if (TextUtils.isEmpty(serialBaudrate)) {
                            ToastUtil.showMsg("端口内容不能为空");
                            return;
                        }
                        if (TextUtils.isEmpty(address)) {
                            ToastUtil.showMsg("设备地址不能为空");
                            return;
                        }

                        int baudrate = Integer.parseInt(serialBaudrate);
                        // Device name and baud rate are encoded into an identifier just as the TCP
                        // branches encode host and port, and the occupancy check for "FLOWMETER"
                        // rejects a connection it reports as in use.
                        String identify = Generator.encodeAddress(serialName,baudrate);
                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify,"FLOWMETER");
                        if(isOccuption){
                            ToastUtil.showMsg("当前通讯被占用");
                            return;
                        }

                        int type = sp_type.getSelectedIndex();
                        int setActive = sp_active.getSelectedIndex();

                        // Serial settings go through setFlowMeterIp as device name, baud rate and
                        // protocol position; the TCP branches pass host, port and a fixed type of
                        // 1.
                        ConfigUtil.getInstance().setFlowMeterIp(serialName,baudrate,serialtype);

                        ConfigUtil.getInstance().setFlowMeterType(type);
                        ConfigUtil.getInstance().setFlowMeterAddress(address);
                        ConfigUtil.getInstance().setFlowMeterActive(setActive);
                        ToastUtil.showMsg("保存成功！");
                        break;
                    }
                    case TCP: {
                        String strIp = editTextip.getText().toString();
                        String strPort = editTextport.getText().toString();
                        String address = et_address.getText().toString();
                        if (TextUtils.isEmpty(strIp)) {
                            ToastUtil.showMsg("服务器内容不能为空");
                            return;
                        }

                        if (TextUtils.isEmpty(strPort)) {
                            ToastUtil.showMsg("端口内容不能为空");
                            return;
                        }
                        if (TextUtils.isEmpty(address)) {
                            ToastUtil.showMsg("设备地址不能为空");
                            return;
                        }

                        int port;
                        // A port that is not a number is refused with a message, rather than
                        // letting parseInt's exception leave the click handler.
                        try {
                            port = Integer.parseInt(strPort);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMsg("端口格式错误");
                            return;
                        }
                        String identify = Generator.encodeAddress(strIp,port);
                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify,"FLOWMETER");
                        if(isOccuption){
                            ToastUtil.showMsg("当前通讯被占用");
                            return;
                        }

                        int type = sp_type.getSelectedIndex();
                        int setActive = sp_active.getSelectedIndex();

                        ConfigUtil.getInstance().setFlowMeterIp(strIp,port,1);

                        ConfigUtil.getInstance().setFlowMeterType(type);
                        ConfigUtil.getInstance().setFlowMeterAddress(address);
                        ConfigUtil.getInstance().setFlowMeterActive(setActive);
                        ToastUtil.showMsg("保存成功！");
                        break;
                    }
                    // Same checks and writes as the TCP branch; only the page the ip and port
                    // fields were bound to differs.
                    case TCPSERVER: {
                        String strIp = editTextip.getText().toString();
                        String strPort = editTextport.getText().toString();
                        String address = et_address.getText().toString();
                        if (TextUtils.isEmpty(strIp)) {
                            ToastUtil.showMsg("服务器内容不能为空");
                            return;
                        }

                        if (TextUtils.isEmpty(strPort)) {
                            ToastUtil.showMsg("端口内容不能为空");
                            return;
                        }
                        if (TextUtils.isEmpty(address)) {
                            ToastUtil.showMsg("设备地址不能为空");
                            return;
                        }

                        int port;
                        try {
                            port = Integer.parseInt(strPort);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMsg("端口格式错误");
                            return;
                        }
                        String identify = Generator.encodeAddress(strIp,port);
                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify,"FLOWMETER");
                        if(isOccuption){
                            ToastUtil.showMsg("当前通讯被占用");
                            return;
                        }

                        int type = sp_type.getSelectedIndex();
                        int setActive = sp_active.getSelectedIndex();

                        ConfigUtil.getInstance().setFlowMeterIp(strIp,port,1);

                        ConfigUtil.getInstance().setFlowMeterType(type);
                        ConfigUtil.getInstance().setFlowMeterAddress(address);
                        ConfigUtil.getInstance().setFlowMeterActive(setActive);
                        ToastUtil.showMsg("保存成功！");
                        break;
                    }
                }
                // Reached only through a break; every failed check returns early, so a rejected
                // save neither stores the transport nor calls initFlowMeterServer.
                ConfigUtil.getInstance().setFlowMeterTrans(trans);
                CanBus.Instance().getSsm().initFlowMeterServer();
                break;
            }
            //返回
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
        }
    }
}
