/*
 * Checks that AppEnvironment's config and resource folders exist, that LogToFile writes an error
 * line into the day's log file, and that ToastUtil shows a message requested from a non-main
 * thread.
 */
package com.tj.cn.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppEnvironmentTest {

    @Test
    public void configAndResourceDirsAreFoldersAndTakeLogs() throws Exception {
        assertTrue(new File(AppEnvironment.getConfigDir()).isDirectory());
        assertTrue(new File(AppEnvironment.getResourceDir()).isDirectory());

        LogToFile.e("Test", "错误信息：x");
        // The file name carries today's date as yyyyMMdd, and the line is expected as level
        // letter, tag and message, as in "E/Test: ...".
        File log = new File(AppEnvironment.getLogDir(), "log_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".txt");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("E/Test: 错误信息：x"));
    }

    @Test
    public void toastFromBackgroundThreadShowsOnMainThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMsg("更新成功");
            }
        });
        worker.start();
        worker.join();
        // join waits for showMsg to return; idle then runs what is queued on the main looper, so
        // the toast counts only if it was shown there.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }
}
