package com.fenrania.xpzpilesyk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * 应用入口：保存全局Context与当前前台Activity，并提供日/夜间模式切换
 */
public class BaseApp extends Application {

    /** 全局Context（ToastUtil等工具类使用） */
    public static Context mContext;

    /** 当前在前台的Activity（对话框与设置页面使用） */
    public static Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                // Set already at creation, since screens build their fragments and dialogs in
                // onCreate, before they come to the front.
                activity = a;
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    /**
     * 切换日间/夜间模式：之后加载的布局与资源使用 -night 资源
     *
     * @param isNight true 夜间模式
     */
    public static void updateNightMode(boolean isNight) {
        int night = isNight ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        updateNightMode(mContext.getResources(), night);
        // The front activity has resources of its own; GuideActivity calls this from onCreate,
        // before setContentView, so its layout inflates in the chosen mode.
        if (activity != null) {
            updateNightMode(activity.getResources(), night);
        }
    }

    private static void updateNightMode(Resources res, int night) {
        Configuration config = new Configuration(res.getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
