/*
 * Sets up the process: it stores the application context, opens CanBus, installs a handler that
 * restarts the app after an uncaught exception, and tracks the current screen through lifecycle
 * callbacks. Two static fields do the tracking. activity is set on creation and on resume and
 * serves dialogs as their context. resumedActivity is set only on resume and chooses the screen to
 * reopen after a crash. updateNightMode rewrites the night bits of the app resources and of the
 * current screen's resources, so layouts inflated later use the chosen mode.
 */
package com.fenrania.xpzpilesyk.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.fenrania.xpzpilesyk.ui.activity.SplashScreenActivity;
import com.tj.cn.baseframework.bus.base.CanBus;

/**
 * 应用入口：保存全局Context与当前前台Activity，并提供日/夜间模式切换
 */
public class BaseApp extends Application {

    /** 全局Context（ToastUtil等工具类使用） */
    public static Context mContext;

    /** 当前在前台的Activity（对话框与设置页面使用） */
    public static Activity activity;

    /** 最近进入前台(已完成创建)的Activity，异常后重新打开 */
    private static Activity resumedActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // 打开总线（每个进程一次）
        CanBus.Instance().open();
        // 未捕获的异常(引导界面切换屏幕、夜间模式后有意抛出)：1 秒后在新进程中重新打开前台界面
        // (没有时打开启动界面)，并结束本进程
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e("BaseApp", "uncaught exception, restarting", ex);
                // Reopens the class of the last resumed screen, not a saved instance, so state
                // held in that screen's fields is lost with the process.
                Intent intent = new Intent(BaseApp.this, resumedActivity != null ? resumedActivity.getClass() : SplashScreenActivity.class);
                // NEW_TASK is needed because the launch comes from the application context, and
                // CLEAR_TASK makes the reopened screen the only one in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent restart = PendingIntent.getActivity(BaseApp.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The alarm is held by the system, so it still fires after the process is killed
                // on the next line. RTC does not wake a sleeping device, so the restart then waits
                // until the device wakes.
                alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restart);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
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
                resumedActivity = a;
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
                // Cleared only while the destroyed screen is still the one recorded, so a newer
                // screen that took over is kept.
                if (activity == a) {
                    activity = null;
                }
                if (resumedActivity == a) {
                    resumedActivity = null;
                }
            }
        });
    }

    /**
     * 模拟的进程结束（Robolectric 等模拟环境调用，真机不调用）：关闭总线
     */
    @Override
    public void onTerminate() {
        CanBus.Instance().close();
        super.onTerminate();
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

    /**
     * Works on a copy of the configuration and replaces only the night bits. Example: a uiMode of
     * 0x11 (normal type, night no) masked with ~0x30 gives 0x01, and OR with night yes 0x20 gives
     * 0x21, with the type bits unchanged.
     */
    private static void updateNightMode(Resources res, int night) {
        Configuration config = new Configuration(res.getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
