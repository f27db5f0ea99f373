/*
 * Shows the live reading from the pull sensor server registered on the CAN bus as "SSM_PULL". The
 * fragment subscribes in onResume and unsubscribes in onPause and again in onDestroy, using its
 * own hashCode as the tag. Each reading is posted to a Handler, which writes it into the text
 * field. The save button only shows a confirmation toast; nothing is stored.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullObserver;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.BaseApp;
import com.fenrania.xpzpilesyk.ui.fragment.settingfragment.BaseSettingFragment;

public class PullFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "PullFragment";
    private Activity mActivity;
    private EditText et_now_pull;
    private Button btnSave;
    private View view;

    private PullServer server;
    /**
     * Message code for a pull reading; the handler ignores any other code.
     */
    private static final int PULL = 1;

    public PullFragment() {
        // The summary is read through BaseApp.activity at construction, so that activity must
        // already be set.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.pull_calibration);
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
        view = inflater.inflate(R.layout.fragment_pull, container, false);
        initView(view);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bind(boolean isBind) {
        // hashCode is stable for this instance, so each unbind matches the earlier bind.
        String hashCode = String.valueOf(hashCode());
        bindPull(hashCode, isBind);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();
        // Readings only arrive between onResume and onPause.
        bind(true);
    }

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
                case PULL:
                    // msg.obj carries the boxed Float set by the observer; the cast unboxes it.
                    float value = (float) msg.obj;
                    // Displayed with the pattern "0.00", i.e. two decimal places.
                    et_now_pull.setText(DecimalConvert.numberFormat(value, "0.00"));
                    break;
                default:
                    break;
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void bindPull(final String tag, boolean isBind) {
        // Looked up again on every call; a missing server makes both bind and unbind do nothing.
        server = (PullServer) CanBus.Instance().getSsm().get("SSM_PULL");

        if(server != null){
            if(isBind){
                server.bindSubject(tag, new PullObserver() {
                    @Override
                    public void notifyPull(float pull) {
                        // A pooled message carries the reading to the handler's thread, which
                        // updates the field.
                        Message message = Message.obtain();
                        message.what = PULL;
                        message.obj = pull;
                        handler.sendMessage(message);
                    }
                });
            }else{
                server.unBindSubject(tag);
            }
        }
    }

    private void initView(View view) {
        et_now_pull = (EditText) view.findViewById(R.id.et_now_pullfragment);
        btnSave = (Button) view.findViewById(R.id.btn_save_pullFragment);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_pullFragment:
                try {
                        // Only a toast is shown; the catch handles an exception thrown by
                        // ToastUtil itself.
                        ToastUtil.showMsg("保存完成");
                } catch (Exception ex) {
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
        // Unbinds once more with the same tag before the superclass teardown.
        bind(false);
        super.onDestroy();
    }
}
