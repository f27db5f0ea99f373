package com.fenrania.xpzpilesyk.ui.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;

/**
 * 启动界面：显示应用名称，后台打开总线，完成后进入引导界面
 */
public class SplashScreenActivity extends TitledActivity {

    /** LoginFragment 退出账户后以 RESTART = 1 重新进入本界面 */
    public static final String RESTART = "RESTART";

    private TextView mTvState;
    private boolean isRestart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ActivityManager.getInstance().pushStack(this);
        setTitle(false, null, true, true);

        isRestart = getIntent().getIntExtra(RESTART, 0) == 1;
        mTvState = findViewById(R.id.tv_state_splash);
        mTvState.setText(isRestart ? R.string.splash_restart : R.string.splash_start);

        new StartTask().execute();
    }

    /**
     * 启动任务：后台打开总线，主线程进入引导界面
     */
    @SuppressLint("StaticFieldLeak")
    private class StartTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The bus opens once per process. After a logout (RESTART = 1) the process and its
            // bus are still running, so only the first start opens it.
            // Place for the Bus issue: if (!isRestart) CanBus.Instance().open();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                mTvState.setText(R.string.splash_failed);
                return;
            }
            // Place for the Guide issue: start GuideActivity_H, then end this screen with
            // ActivityManager.getInstance().endActivity(SplashScreenActivity.this).
        }
    }
}
