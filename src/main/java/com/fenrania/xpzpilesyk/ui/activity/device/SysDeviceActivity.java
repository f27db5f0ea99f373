/*
 * Lets the user pick the transport for the sync driver (TCP, UDP, File or CLOSE) and saves it
 * through ConfigUtil, then asks the CanBus server manager to restart the sync server. Each
 * transport's form lives in its own ViewStub inside a ViewFlipper and is inflated the first time
 * that transport is picked, with a flag for each form. The TCP and UDP forms both load from and
 * save to the same connection entry (getSysSerial / setSysSerial), so they show the same stored
 * address and port. Before storing a TCP or UDP address, the save path asks the bus whether that
 * address is already in use and refuses to save if it is.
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
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.fenrania.xpzpilesyk.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class SysDeviceActivity extends TitledActivity implements View.OnClickListener {

    private static final String TAG = "SysDeviceActivity";
    /**
     * Set by the spinner listener: true for TCP, UDP, File and CLOSE, false for anything else, and
     * a false value blocks saving.
     */
    private boolean isValid;
    private NiceSpinner sp_trans;
    private ViewFlipper vs_trans;
    private ViewStub vs_Tcp, vs_Invalid, vs_Udp, vs_File;
    /**
     * Each flag keeps its stub from being inflated twice, which would throw; only isInflatedTcp is
     * reset in initView, and the other two start false by default.
     */
    private boolean isInflatedTcp, isInflatedFile, isInflatedUdp;

    private EditText etTcpAddress;
    private EditText etTcpPort;
    private EditText etUdpAddress;
    private EditText etUdpPort;
    private Button bntSaveConfig;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sys_device);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, "同步驱动", false, false);
        initView();
        initData();
    }

    private void initView() {
        isInflatedTcp = false;
        vs_trans = (ViewFlipper) findViewById(R.id.viewflipper_sys_device);
        vs_Tcp = (ViewStub)findViewById(R.id.viewstub_trans_tcp_sys_device);
        vs_Udp = (ViewStub)findViewById(R.id.viewstub_trans_udp_sys_device);
        vs_File = (ViewStub)findViewById(R.id.viewstub_trans_db_sys_device);
        vs_Invalid = (ViewStub)findViewById(R.id.viewstub_trans_invalid_sys_device);

        sp_trans = (NiceSpinner)findViewById(R.id.sp_trans);
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)  {
                // Flipper children as used here: 0 for CLOSE, 1 for TCP, 2 for UDP, 3 for File and
                // 4 for any other transport.
                DeviceTransEnum transEnum = DeviceTransEnum.fromInt(position);
                vs_trans.setDisplayedChild(0);// else inflating a stub below the shown child shows (inflates) the next stub
                switch (transEnum){
                    case TCP: {
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedTcp) {
                            initTcp();
                        }
                        // Reloads the stored connection on every TCP selection, replacing unsaved
                        // edits.
                        initTcpData();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    }

                    // The File form is inflated but has no data loaded and no fields read on save;
                    // choosing it only makes File the stored transport.
                    case File:{
                        vs_Invalid.setVisibility(View.VISIBLE);
                        if (!isInflatedFile) {
                            initFile();
                        }
                        vs_trans.setDisplayedChild(3);
                        isValid = true;
                        break;
                    }

                    case UDP:{
                        vs_trans.setVisibility(View.VISIBLE);
                        if (!isInflatedUdp) {
                            initUdp();
                        }
                        // Loads the same stored connection as the TCP form, so after a switch both
                        // forms show the address and port last saved for either.
                        initUdpData();
                        vs_trans.setDisplayedChild(2);
                        isValid = true;
                        break;
                    }

                    case CLOSE:{
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    }

                    // Any other transport shows child 4 and disables saving.
                    default: {
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(4);
                        isValid = false;
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bntSaveConfig = (Button)findViewById(R.id.btn_save_sys_device);
        bntSaveConfig.setOnClickListener(this);
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_back.setOnClickListener(this);
    }

    /**
     * Selects the stored transport by its getType() index, which the listener maps back through
     * fromInt.
     */
    private void initData() {
        DeviceTransEnum trans = ConfigUtil.getInstance().getSysTrans();
        sp_trans.setSelectedIndex(trans.getType());
    }

    /**
     * Inflates the TCP form once and caches its two fields; callers check isInflatedTcp first.
     */
    private void initTcp() {
        View view = vs_Tcp.inflate();
        isInflatedTcp = true;
        etTcpAddress = (EditText)view.findViewById(R.id.et_trans_ip);
        etTcpPort = (EditText)view.findViewById(R.id.et_trans_port);
    }

    /**
     * Needs initTcp to have run first. The port is shown from the connection's baudrate value,
     * which is where setSysSerial stores it.
     */
    private void initTcpData() {
        DeviceConnection sysServer = ConfigUtil.getInstance().getSysSerial();
        etTcpAddress.setText(sysServer.getDevice());
        etTcpPort.setText(String.valueOf(sysServer.getBaudrate()));
    }

    private void initUdp() {
        View view = vs_Udp.inflate();
        isInflatedUdp = true;
        etUdpAddress = (EditText)view.findViewById(R.id.et_trans_udp_ip);
        etUdpPort = (EditText)view.findViewById(R.id.et_trans_udp_port);
    }

    /**
     * The inflated view is not kept, since the File branch reads no fields.
     */
    private void initFile() {
        vs_File.inflate();
        isInflatedFile = true;

    }

    private void initUdpData() {
        DeviceConnection sysServer = ConfigUtil.getInstance().getSysSerial();
        etUdpAddress.setText(sysServer.getDevice());
        etUdpPort.setText(String.valueOf(sysServer.getBaudrate()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save_sys_device:{
                if (!isValid){
                    ToastUtil.showMsg("通讯地址无效无法保存");
                    return;
                }

                // Because the listener sets isValid, a true value here means the selected index
                // maps to TCP, UDP, File or CLOSE.
                int select = sp_trans.getSelectedIndex();
                DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                switch (trans){
                    case TCP:
                    {
                        String strIp = etTcpAddress.getText().toString();
                        String strPort = etTcpPort.getText().toString();

                        if (TextUtils.isEmpty(strIp)){
                            ToastUtil.showMsg("TCP地址不能为空");
                            return;
                        }

                        if (TextUtils.isEmpty(strPort)){
                            ToastUtil.showMsg("TCP端口不能为空");
                            return;
                        }

                        // The port must be decimal digits within int range, else the save is
                        // refused.
                        int port;
                        try {
                            port = Integer.parseInt(strPort);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMsg("TCP端口无效");
                            return;
                        }

                        // Encodes the address and port into one identity string, which isOccuption
                        // checks under the tag "SYS"; if it reports the address as taken, the save
                        // stops before anything is stored.
                        String identify = Generator.encodeAddress(strIp, port);

                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify, "SYS");
                        if (isOccuption){
                            ToastUtil.showMsg("当前通讯被占用");
                            return;
                        }

                        ConfigUtil.getInstance().setSysSerial(strIp, port);
                        break;
                    }
                    case UDP:{
                        String strIp = etUdpAddress.getText().toString();
                        String strPort = etUdpPort.getText().toString();

                        if (TextUtils.isEmpty(strIp)){
                            ToastUtil.showMsg("UDP广播地址不能为空");
                            return;
                        }

                        if (TextUtils.isEmpty(strPort)){
                            ToastUtil.showMsg("UDP广播端口不能为空");
                            return;
                        }

                        int port;
                        try {
                            port = Integer.parseInt(strPort);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMsg("UDP广播端口无效");
                            return;
                        }

                        // Same occupancy check as the TCP branch, applied to the UDP broadcast
                        // address and port.
                        String identify = Generator.encodeAddress(strIp, port);

                        boolean isOccuption = CanBus.Instance().getSsm().isOccuption(identify, "SYS");
                        if (isOccuption){
                            ToastUtil.showMsg("当前通讯被占用");
                            return;
                        }

                        // UDP writes to the same connection entry as TCP, overwriting whatever the
                        // other transport stored there.
                        ConfigUtil.getInstance().setSysSerial(strIp, port);
                        break;
                    }

                    // File and CLOSE skip all field checks and go straight to storing the
                    // transport.
                    default:break;
                }

                // Reached only after the chosen branch has passed its checks, so a failed check
                // leaves both the connection and the transport unchanged.
                ConfigUtil.getInstance().setSysTrans(trans);
                CanBus.Instance().getSsm().initSysServer();
                ToastUtil.showMsg("保存成功");
                break;
            }
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
        }
    }

}
