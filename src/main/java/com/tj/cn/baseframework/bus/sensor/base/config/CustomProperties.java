/*
 * Keeps application settings in memory and mirrors each change to a main file and a backup. Writes
 * go to a temporary file that is synced and then renamed over the target. load prefers the main
 * file, then falls back to the backup and rewrites the main file from it. It fails only when a
 * file exists but neither one parses.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件 config.properties 的读写。每次修改都立即保存，并同步写一份备份 config.properties.bk；
 * 主文件丢失或损坏时从备份读取并恢复主文件。
 */
public class CustomProperties {
    private static final String TAG = "CustomProperties";

    private final Properties properties = new Properties();

    /**
     * 读取配置文件；主文件不可用时读取备份文件。两个文件都不存在时为空配置（首次运行）。
     */
    public synchronized void load() throws IOException {
        File file = new File(AppEnvironment.getConfigFilePath());
        File back = new File(AppEnvironment.getConfigBackFilePath());
        // An empty file counts as unusable, the same as a missing one.
        if (read(file)) {
            return;
        }
        if (read(back)) {
            Log.w(TAG, "配置文件不可用，已从备份恢复");
            // An IOException from rewriting the main file propagates out of load, even though the
            // values are already in memory.
            write(file);
            return;
        }
        // Reaching here with neither file present leaves the current values as they were, which is
        // empty on first run.
        if (file.exists() || back.exists()) {
            throw new IOException("配置文件损坏:" + file.getPath());
        }
    }

    public synchronized String getProperty(String key, String def) {
        return properties.getProperty(key, def);
    }

    /**
     * 修改并保存。value 为 null 时删除该项，之后读取得到默认值。
     *
     * @return 是否保存成功
     */
    public synchronized boolean setProperty(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        try {
            // The main file is written first. If that fails, the backup is not touched, the
            // in-memory change stays and false is returned.
            write(new File(AppEnvironment.getConfigFilePath()));
            write(new File(AppEnvironment.getConfigBackFilePath()));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "保存配置失败:" + e.getMessage());
            return false;
        }
    }

    private boolean read(File file) {
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        // Parsing into a separate Properties keeps the current values intact when the file is
        // malformed; only a full parse replaces them.
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "读取配置失败:" + file.getPath() + " " + e.getMessage());
            return false;
        }
        properties.clear();
        properties.putAll(p);
        return true;
    }

    /**
     * 先写临时文件再改名，文件不会只写了一半。
     */
    private void write(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录:" + dir.getPath());
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            properties.store(out, null);
            // The sync forces the data to disk before the rename makes it visible under the real
            // name.
            out.getFD().sync();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("无法写入:" + file.getPath());
        }
    }
}
