/*
 * Shows the live state reported by the KG1 sensor server and lets the user save an interval value
 * to ConfigUtil. When the view is created, the saved interval is loaded into its text field. An
 * observer is then registered, under TAG, with the server found on the CAN bus as "SSM_KG1". The
 * observer forwards at most one state change per INTERVAL milliseconds, tracked through lastRecv.
 * It posts each one to a Handler, which writes the mode text into the state field. onDestroy
 * removes the observer by the same TAG.
 */
package com.fenrania.xpzpilesyk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.kg1.KG1Observer;
import com.tj.cn.baseframework.bus.sensor.expand.kg1.KG1Server;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.ZhouZhengSensorState;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.BaseApp;
import com.fenrania.xpzpilesyk.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * 功能描述:标定KG1传感器值
 */

public class KG1Fragment extends BaseSettingFragment {
    private static final String TAG = "KG1Fragment";
    /**
     * Message code for a state change; it is the only code the handler reacts to.
     */
    private static final int ZHOUZHEGN = 1;
    private Button btnSave;
    private EditText etState1;
    private EditText etInterval;
    /**
     * Minimum gap in milliseconds, measured with NTP time, between two state updates forwarded to
     * the UI.
     */
    private static final long INTERVAL = 500;//控制接收频率

    public KG1Fragment() {
        // The summary is read through BaseApp.activity while the fragment is constructed, so that
        // activity must already be set.
        _strSummary = BaseApp.activity.getResources().getString(R.string.kg1_calibration);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kg1, container, false);
        initView(view);//初始化界面
        initData();//初始化数据
        bindLaser2Component(true);//绑定KG1传感器
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        float len = ConfigUtil.getInstance().getKG1Interval();
        // The stored interval is shown with the pattern "0.00", i.e. two decimal places.
        etInterval.setText(DecimalConvert.numberFormat(len, "0.00"));
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ZHOUZHEGN://状态改变
                    int state = msg.arg1;
                    // int2Mode turns the raw state code into a mode, and that mode's info text is
                    // shown.
                    etState1.setText(ZhouZhengSensorState.int2Mode(state).getInfo());
                    break;
            }
        }
    };

    /**
     * 绑定KG1传感器组件
     *
     * @param isBind true-绑定
     */
    private void bindLaser2Component(boolean isBind) {
        // If no server is registered under this key, the call neither binds nor unbinds.
        KG1Server kg1Server = (KG1Server) CanBus.Instance().getSsm().get("SSM_KG1");
        if (kg1Server != null) {
            if (isBind) {
                // TAG is the subscription key, so the unBindSubject call below must use the same
                // string.
                kg1Server.bindSubject(TAG, new KG1Observer() {
                    @Override
                    public void notifyZhouZhengState(int data) {
                        // Worked example: lastRecv is 1000 and a value arrives at 1400, giving
                        // 400, which is not above 500, so the value is dropped. A value at 1600 is
                        // forwarded and lastRecv becomes 1600. Dropped values are never replayed,
                        // so the field shows the last forwarded state.
                        if((NTP.currentTimeMillis() - lastRecv) > INTERVAL){
                            Message message = new Message();
                            message.what = ZHOUZHEGN;
                            message.arg1 = data;
                            handler.sendMessage(message);
                            lastRecv = NTP.currentTimeMillis();
                        }
                    }
                });
            } else {
                kg1Server.unBindSubject(TAG);
            }
        }
    }
    /**
     * Set when the fragment is constructed, so values arriving in the first 500 ms after
     * construction are dropped.
     */
    private long lastRecv = NTP.currentTimeMillis();
    private void initView(View view) {
        etState1 = (EditText) view.findViewById(R.id.et_state1_kg1Fragment);
        etInterval = (EditText) view.findViewById(R.id.et_len_kg1Fragment);
        btnSave = (Button) view.findViewById(R.id.btn_save_kg1Fragment);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String interval = etInterval.getText().toString();
                // Only an empty field is rejected; any other text is handed to setKG1Interval
                // unchanged.
                if (interval.equals("")) {
                    ToastUtil.showMsg("请填写间隔时间");
                } else {
                    ConfigUtil.getInstance().setKG1Interval(interval);
                    ToastUtil.showMsg("保存成功");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the superclass teardown so no further state messages are posted for
        // this fragment.
        bindLaser2Component(false);
        super.onDestroy();
    }

}
