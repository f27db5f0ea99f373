/*
 * Base screen that sets the orientation from ConfigUtil and wraps every subclass layout inside
 * activity_titled. Each setContentView variant first inflates the title frame, then puts the
 * subclass content into its fl_content frame. setTitle then toggles the title bar and the window's
 * full-screen and keep-screen-on flags.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 界面基类：在每个界面的布局上方加一个标题栏（返回 ll_back、标题 tv_title）
 */
public class TitledActivity extends Activity {

    private View mTitleBar;
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private FrameLayout mFlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 横竖屏：引导界面切换时保存（true 横屏，false 竖屏），重启后的界面按它显示
        setRequestedOrientation(ConfigUtil.getInstance().getDisplay()
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setContentView(int layoutResID) {
        initTitled();
        getLayoutInflater().inflate(layoutResID, mFlContent, true);
    }

    @Override
    public void setContentView(View view) {
        initTitled();
        mFlContent.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initTitled();
        mFlContent.addView(view, params);
    }

    /**
     * Runs on each setContentView call, so a second call rebuilds the frame and drops the earlier
     * content. The view fields stay null until the first call, and setTitle needs them set.
     */
    private void initTitled() {
        super.setContentView(R.layout.activity_titled);
        mTitleBar = findViewById(R.id.rl_title);
        mLlBack = findViewById(R.id.ll_back);
        mTvTitle = findViewById(R.id.tv_title);
        mFlContent = findViewById(R.id.fl_content);
    }

    /**
     * 设置标题栏，在 setContentView 之后调用
     *
     * @param isShowTitle    是否显示标题栏（返回、标题）；引导主界面不显示
     * @param title          标题
     * @param isFullScreen   是否全屏（隐藏状态栏）
     * @param isKeepScreenOn 是否保持屏幕常亮
     */
    public void setTitle(boolean isShowTitle, String title, boolean isFullScreen, boolean isKeepScreenOn) {
        mTitleBar.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        // A null title shows as empty text.
        mTvTitle.setText(title == null ? "" : title);
        if (isFullScreen) {
            // The flags are cleared as well as set, so a later call with false undoes an earlier
            // true.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isKeepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
