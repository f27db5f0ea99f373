package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志: logs to logcat and appends a line to one file a day under AppEnvironment's log folder,
 * e.g. XPYK/Log/log_20240501.txt. A file that cannot be written is reported to logcat only.
 */
public class LogToFile {
    private static final String TAG = "LogToFile";

    public static synchronized void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        Date now = new Date();
        File dir = new File(AppEnvironment.getLogDir());
        File file = new File(dir, "log_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + ".txt");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(now)
                + " E/" + tag + ": " + msg + "\n";
        try {
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            try {
                writer.write(line);
            } finally {
                writer.close();
            }
        } catch (Exception ex) {
            Log.w(TAG, "写日志失败:" + ex.getMessage());
        }
    }
}
