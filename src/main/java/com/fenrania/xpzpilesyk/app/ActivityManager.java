/*
 * Keeps a process-wide stack of screens, which each screen pushes in its onCreate, so they can be
 * closed one at a time or all at once. endActivity drops one screen from the stack and finishes
 * it. AppExit pops and finishes every remaining screen, closes CanBus and then kills the process.
 */
package com.fenrania.xpzpilesyk.app;

import android.app.Activity;
import android.content.Context;

import com.tj.cn.baseframework.bus.base.CanBus;

import java.util.Stack;

/**
 * Activity栈管理：登记打开的界面，结束单个界面或退出应用
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 界面入栈
     */
    public void pushStack(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定界面并出栈
     */
    public void endActivity(Activity activity) {
        if (activity != null) {
            // The screen is removed even if it is already finishing, so no screen ended through
            // here stays on the stack.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有界面
     */
    private void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：结束所有界面，关闭总线并结束进程
     */
    public void AppExit(Context context) {
        finishAllActivity();
        CanBus.Instance().close();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
