/*
 * Each message is posted as a Runnable to one handler bound to the main looper, and the toast is
 * built inside that Runnable. When BaseApp.mContext is null, only a warning is logged and nothing
 * is posted.
 */
package com.tj.cn.commonutils.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.fenrania.xpzpilesyk.app.BaseApp;

/**
 * 提示信息; callable from any thread, the toast is shown on the main thread.
 */
public class ToastUtil {
    private static final String TAG = "ToastUtil";
    /**
     * Created once at class load, so every posted toast runs on the UI thread, whichever thread
     * called showMsg.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showMsg(final String msg) {
        if (BaseApp.mContext == null) {
            Log.w(TAG, "no context: " + msg);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApp.mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
