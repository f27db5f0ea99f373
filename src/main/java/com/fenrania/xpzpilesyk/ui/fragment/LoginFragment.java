/*
 * Shows the logged-in user name and the login time taken from SysOperator, and offers a logout
 * button. The button opens a DialogTip asking for confirmation. Confirming runs the CheckOut
 * AsyncTask, which shows a progress HUD, sets the SysOperator state to 0 in the background and
 * waits one second. Back on the main thread, it calls checkOut, starts SplashScreenActivity with
 * RESTART set to 1 and ends the hosting activity. mActivity, captured in onAttach, is used both to
 * build the HUD and to launch the restart.
 */
package com.fenrania.xpzpilesyk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.fenrania.xpzpilesyk.app.BaseApp;
import com.fenrania.xpzpilesyk.ui.activity.SplashScreenActivity;
import com.fenrania.xpzpilesyk.ui.dialog.DialogTip;
import com.fenrania.xpzpilesyk.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.xpzpilesyk.ui.view.DialogUtils;
import com.fenrania.xpzpilesyk.ui.view.kprogresshud.KProgressHUD;

/**
 * 登录信息fragment
 */

public class LoginFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";
    private EditText mEtUserName;
    private EditText mEtTimeCfg;
    private Button mBtnLoginExit;
    private Activity mActivity;
    private View view;
    private KProgressHUD hud;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attached context is kept; a later attach does not replace mActivity.
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }

    public LoginFragment() {

    }

    @Override
    public String getSummary() {
        // The string is looked up again on every call and also stored in _strSummary.
        return _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.logininfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_cfg, container, false);
        initView(view);
        initData();
        return view;
    }
    private void initData() {
        String userName = SysOperator.getUserName();
        // An empty user name leaves the field with its layout content.
        if(!CharUtils.isEmpty(userName)){
            mEtUserName.setText(userName);
        }

        long loginTime = SysOperator.getLoginTime();
        // TimeConvert turns the stored login time value into the display string.
        String time = TimeConvert.getDateToString(loginTime);
        mEtTimeCfg.setText(time);
    }

    private void initView(View view) {
        mEtUserName = (EditText) view.findViewById(R.id.userName_cfg);
        mEtTimeCfg = (EditText) view.findViewById(R.id.et_time_fragment_cfglogin);
        mBtnLoginExit = (Button) view.findViewById(R.id.btn_loginExit_fragment_cfgLogin);
        mBtnLoginExit.setOnClickListener(this);

        // Built with mActivity, so onAttach must have run before the view is created; a new HUD is
        // made each time the view is inflated.
        hud = new KProgressHUD(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_loginExit_fragment_cfgLogin:
                final DialogTip tipCFG = new DialogTip();
                tipCFG.setTitle("警告");
                tipCFG.setTitleColor(Color.RED);
                tipCFG.setMessage("是否退出当前账户?");
                tipCFG.setCallBack(new DialogCallBack() {

                    @Override
                    public void click(Object object) {
                        // 退出当前账户
                        hud.setLabel("退出中....");
                        CheckOut checkOut= new CheckOut(hud);
                        // An AsyncTask can run only once, so each confirmation creates a new
                        // CheckOut.
                        checkOut.execute();
                        // The confirmation dialog closes right away while the task keeps running
                        // behind the HUD.
                        tipCFG.dismissDialog();
                    }

                    @Override
                    public void cancel() {
                        tipCFG.dismissDialog();
                    }
                });

                tipCFG.show();
                break;
            default:
                break;
        }
    }


    /**
     * Non-static inner class: it uses the fragment's mActivity in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class CheckOut extends AsyncTask<Void, Void, Boolean> {
        /**
         * The same HUD instance the fragment created; the task shows and dismisses it.
         */
        private KProgressHUD hud;
        public CheckOut(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;
            try {
                // Runs on the background thread, before the pause.
                SysOperator.setState(0);

                // One-second pause; only an interruption here leaves result false.
                Thread.sleep(1000);
                result = true;
            } catch (InterruptedException e) {
                Log.e(TAG, "CheckOut Exception:" + e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The HUD is dismissed before branching, so it closes on success and on failure alike.
            DialogUtils.dimissDialog(hud);
            if(aBoolean){
                SysOperator.checkOut();
                // The splash activity is started with RESTART set to 1 after SysOperator.checkOut
                // has run.
                Intent intent = new Intent(mActivity, SplashScreenActivity.class);
                intent.putExtra ("RESTART", 1);
                mActivity.startActivity(intent);
                // The current activity is closed through ActivityManager only after the splash
                // activity has been started.
                ActivityManager.getInstance().endActivity(mActivity);
            } else{
                ToastUtil.showMsg("登出失败");
            }
        }
    }
}
