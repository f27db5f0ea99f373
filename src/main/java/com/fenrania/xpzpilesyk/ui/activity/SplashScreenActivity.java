/*
 * Shows a start or restart message, then on a later main-thread pass opens GuideActivity_H and
 * ends itself through ActivityManager. The RESTART extra only chooses which message is shown.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;

/**
 * 启动界面：显示应用名称，然后进入引导界面（总线已由 BaseApp 打开）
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

        // A missing extra defaults to 0, which is a normal start.
        isRestart = getIntent().getIntExtra(RESTART, 0) == 1;
        mTvState = findViewById(R.id.tv_state_splash);
        mTvState.setText(isRestart ? R.string.splash_restart : R.string.splash_start);

        // 总线已由 BaseApp 打开（退出账户后 RESTART = 1 时进程和总线仍在运行），直接进入引导界面
        mTvState.post(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, GuideActivity_H.class));
                ActivityManager.getInstance().endActivity(SplashScreenActivity.this);
            }
        });
    }
}
