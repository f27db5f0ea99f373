/*
 * Calibration screen for two pressure channels. While the fragment is resumed, it subscribes to
 * the "SSM_PRESSURE" and "SSM_PRESSURE2" servers on the CAN bus under a tag derived from its
 * hashCode. Their readings go through a Handler into the two "now" fields. Side panel, expansion
 * spray and calibration values are loaded from ConfigUtil once the view exists. The calibration
 * button divides the expansion spray target by the first channel's reading. Saving stores that
 * coefficient and asks each known server to reload its threshold through updateThreshold.
 */
package com.fenrania.xpzpilesyk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureObserver;
import com.tj.cn.baseframework.bus.sensor.expand.pressure.PressureServer;
import com.tj.cn.baseframework.bus.sensor.expand.pressure2.PressureObserver2;
import com.tj.cn.baseframework.bus.sensor.expand.pressure2.PressureServer2;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.BaseApp;
import com.fenrania.xpzpilesyk.ui.fragment.settingfragment.BaseSettingFragment;

public class PressurePumpFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "InclinationFragment";
    private Activity mActivity;
    private EditText et_now_pressure,et_sidepanel_pressure,et_expansionspray_pressure,et_now_pressure2,et_expansionspray_pressure2;
    private Button btnSave;
    private View view;
    private Button btncalibration_per;
    private EditText et_calibrations;
    /**
     * Message codes that tell the handler which channel a reading came from.
     */
    private static final int PRESSURE = 1;
    private static final int PRESSURE2 = 2;
    /**
     * Kept from the most recent bind or unbind lookup so that saving can call updateThreshold;
     * null when the lookup found nothing.
     */
    private PressureServer server;
    private PressureServer2 server2;

    /**
     * Filled by initThreshold; if parsing fails they keep 0.
     */
    private float sidepanel_pressure = 0f;
    private float expansionspray_pressure = 0f;
    private float now_electric = 0f;

    public PressurePumpFragment() {
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.pressurepump_calibration);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pressurepump, container, false);
        initView(view);
        initThreshold();
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind(boolean isBind) {
        // hashCode is stable for this instance, so each unbind finds the subscription made by the
        // earlier bind. Both channels can share the tag because they are separate servers.
        String hashCode = String.valueOf(hashCode());
        bindPressurePump(hashCode, isBind);
        bindPressurePump2(hashCode,isBind);
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();
        // Readings are only received between onResume and onPause.
        bind(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onPause() {
        super.onPause();
        bind(false);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PRESSURE:
                    // msg.obj carries the boxed Float put in by the observer; the cast unboxes it.
                    final float value = (float) msg.obj;
                    et_now_pressure.setText(DecimalConvert.numberFormat(value, "0.00"));
                    break;
                case PRESSURE2:
                    // The second channel's reading goes to its own field; this case then falls
                    // through to default, which only breaks.
                    float value2 = (float) msg.obj;
                    et_now_pressure2.setText(DecimalConvert.numberFormat(value2,"0.00"));
                default:
                    break;
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindPressurePump(final String tag, boolean isBind) {
        // The server is looked up again on every bind and unbind, which also refreshes the field
        // used by the save button.
        server = (PressureServer) CanBus.Instance().getSsm().get("SSM_PRESSURE");

        if(server != null){
            if(isBind){
                server.bindSubject(tag, new PressureObserver() {
                    @Override
                    public void notifyPressure(float pressure) {
                        // Message.obtain takes a message from the system pool instead of
                        // allocating one.
                        Message message = Message.obtain();
                        message.what = PRESSURE;
                        message.obj = pressure;
                        handler.sendMessage(message);
                    }
                });
            }else{
                server.unBindSubject(tag);
            }
        }
    }

    /**
     * 绑定第二路压力泵
     * @param tag
     * @param isBind
     */
    private void bindPressurePump2 (final String tag, boolean isBind) {
        // Same flow as the first channel, but it uses the "SSM_PRESSURE2" server and the
        // notifyPressure2 callback, and posts PRESSURE2.
        server2 = (PressureServer2) CanBus.Instance().getSsm().get("SSM_PRESSURE2");

        if(server2 != null){
            if(isBind){
                server2.bindSubject(tag, new PressureObserver2() {
                    @Override
                    public void notifyPressure2(float pressure) {
                        Message message = Message.obtain();
                        message.what = PRESSURE2;
                        message.obj = pressure;
                        handler.sendMessage(message);
                    }
                });
            }else{
                server2.unBindSubject(tag);
            }
        }
    }

    private void initThreshold() {
        // A single try covers all three reads. If the side panel value fails to parse, the
        // expansion spray and calibration fields are also left unset.
        try {
            sidepanel_pressure = Float.parseFloat(ConfigUtil.getInstance().getSidepanelElectric());
            et_sidepanel_pressure.setText(String.valueOf(sidepanel_pressure));

            expansionspray_pressure = Float.parseFloat(ConfigUtil.getInstance().getExpansionsprayElectric());
            et_expansionspray_pressure.setText(String.valueOf(expansionspray_pressure));

            // The calibration text from config is shown as is, without parsing or formatting.
            et_calibrations.setText(ConfigUtil.getInstance().getPressureThreshold("DEFAULT_ZERO"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        et_now_pressure = (EditText) view.findViewById(R.id.et_now_electricfragment);
        et_sidepanel_pressure = (EditText) view.findViewById(R.id.et_sidepanel_electricfragment);
        et_expansionspray_pressure = (EditText) view.findViewById(R.id.et_expansionspray_electricfragment);

        et_expansionspray_pressure2 = (EditText) view.findViewById(R.id.et_expansionspray_electricfragment2);
        et_now_pressure2 = (EditText) view.findViewById(R.id.et_now_electricfragment2);
        et_calibrations = (EditText) view.findViewById(R.id.et_calibrationper);
        btncalibration_per = (Button) view.findViewById(R.id.btn_calibration_per);
        btncalibration_per.setOnClickListener(this);

        btnSave = (Button) view.findViewById(R.id.btn_save_pressurepumpFragment);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_calibration_per:
                try {
                    String expansionspray = et_expansionspray_pressure.getText().toString();
                    // The target is checked as text, so only an empty string or exactly "0" is
                    // rejected here.
                    if(expansionspray.equals("")){
                        ToastUtil.showMsg("目标值不可为空");
                    }
                    else if(expansionspray.equals("0"))
                    {
                        ToastUtil.showMsg("目标值不可为0");
                    }
                    else{
                        String now_pressure = et_now_pressure.getText().toString();
                        if(now_pressure.equals("")){
                            ToastUtil.showMsg("工作值不可为空");
                        }
                        else if(Float.parseFloat(now_pressure) == 0)
                        {
                            ToastUtil.showMsg("工作压力不可为0");
                        }
                        else {
                            // Calibration factor = target / working value, e.g. target 10 and
                            // working 8 give 1.25. Any working value that parses to zero, such
                            // as "0.00", is rejected above before the division.
                            float cal = Float.parseFloat(expansionspray)/Float.parseFloat(now_pressure);
                            // String concatenation uses Float's default text, e.g. 1.25 gives
                            // "1.25", not the two-decimal format used for live readings.
                            et_calibrations.setText(""+cal);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_save_pressurepumpFragment:
                try {
                    String thredhold = et_calibrations.getText().toString();
                    // TextUtils.isEmpty is true for both null and an empty string.
                    if (TextUtils.isEmpty(thredhold)) {
                        ToastUtil.showMsg("校准系数不可为空");
                    }
                    else if(thredhold.equals("0"))
                    {
                        ToastUtil.showMsg("校准系数不可为0");
                    }
                    else {
                        // The coefficient is stored as text. Each server is told to reload only if
                        // its last lookup found it.
                        ConfigUtil.getInstance().setPressureThreshold(thredhold);
                        if(server != null)
                            server.updateThreshold();
                        if(server2 != null)
                            server2.updateThreshold();
                        ToastUtil.showMsg("保存完成");
                    }
                } catch (Exception ex) {
                    // Any exception during saving is logged and reported to the user as a failure.
                    Log.e(TAG, "Inclination Threshold Exception:" + ex.getMessage());
                    ToastUtil.showMsg("保存失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDestroy() {
        // Unbinds again with the same hashCode tag before the superclass teardown.
        bind(false);
        super.onDestroy();
    }
}
