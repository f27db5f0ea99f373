/*
 * Builds absolute paths for the app's storage layout, all rooted at a folder named XPYK on
 * external storage whose location is read once when the class loads. Nearly every getter just
 * joins that root with a fixed suffix and does nothing on disk. getConfigDir and getResourceDir
 * also create their folder first, through CreateFileNotExsit. IsWorkDataExsist reads existing disk
 * state, checking that the root and its GeoPath folder both hold entries. The getters share only
 * these constants, so they can be called in any order.
 */
package com.tj.cn.commonutils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppEnvironment {
    private static final String TAG = "AppEnvironment";

    /**
     * Root for every path below; as a static final it is fixed when the class loads, so a later
     * change in the external storage location is not picked up.
     */
    private static final String defaultPath = Environment.getExternalStorageDirectory().getPath() + "/XPYK";
    /**
     * Most suffixes start with "/" so they join straight onto the root; ellipse and gnss lack that
     * slash, and logDir and logoDir also end with one.
     */
    private static final String dataPath = "/Data";
    private static final String geoPath = "/GeoPath";
    private static final String ConfigPath = "/Config";
    private static final String configName = "/config.properties";
    private static final String configBackName = "/config.properties.bk";
    private static final String xyGridPath = "/XyGrid";
    private static final String hGridPath = "/HGrid";
    private static final String ellipse = "Ellipse.csv";
    private static final String resourcePath = "/Image";
    private static final String damPath = "/coord.dam";
    private static final String colorFileName = "/Colors.xml";
    private static final String logDir = "/Log/";
    private static final String logoDir = "/Logo/";
    private static final String sgTrackDir = "/Track/SG";
    private static final String hallRecord = "/hall.record";
    private static final String hallRecordBack = "/hall.record.bk";
    private static final String gnss = "gnss.txt";
    private static final String keyPath = "/key.code";

    // TODO:得到SG轨迹文件存储路径
    public static String getSgTrackDir() {
        return defaultPath + sgTrackDir;
    }

    // TODO:得到key存储路径
    public static String getKeyPath() {
        return defaultPath + keyPath;
    }

    // TODO:得到Log文件路径
    public static String getLogDir() {
        // Unlike most getters this result ends in "/", as does getLogoDir, so a file name can be
        // appended directly.
        return defaultPath + logDir;
    }

    // TODO:得到水印Logo文件存储路径
    public static String getLogoDir() {
        return defaultPath + logoDir;
    }

    // TODO:得到数据文件存储路径
    public static String getDataDir() {
        // Same value as getDbPath.
        return defaultPath + dataPath;
    }

    /**
     * TODO:得到SD卡存储路径
     *
     * @return
     */
    public static String getDefaultPath() {
        return defaultPath;
    }

    /**
     * TODO:得到工作空间路径
     *
     * @return
     */
    public static String getDbPath() {
        return defaultPath + dataPath;
    }

    // TODO:得到存放Gnss的信息路径
    public static String getGnssTextPath() {
        // The separator is added here because gnss has no leading slash.
        return defaultPath + "/" + gnss;
    }

    /**
     * TODO:得到配置文件路径
     *
     * @return
     */
    public static String getConfigFilePath() {
        String configFilePath = defaultPath + configName;
        return configFilePath;
    }

    /**
     * TODO:得到配置备份文件路径
     */
    public static String getConfigBackFilePath() {
        String configFilePath = defaultPath + configBackName;
        return configFilePath;
    }

    //到沉降文件
    public static String getHallRecordPath() {
        String hallRecordPath = defaultPath + hallRecord;
        return hallRecordPath;
    }

    //到沉降文件备份
    public static String getHallRecordBackPath() {
        String hallRecordPath = defaultPath + hallRecordBack;
        return hallRecordPath;
    }


    //到网格文件夹
    public static String getXyGridFilePath() {
        return defaultPath + xyGridPath;
    }

    public static String getHGridFilePath() {
        return defaultPath + hGridPath;
    }

    /**
     * TODO:得到配置文件夹
     */
    public static String getConfigDir() {
        // The trailing "/" makes CreateFileNotExsit create folders only, no file.
        String configDir = defaultPath;
        CreateFileNotExsit(configDir + "/");
        // Returns the root itself, not the Config folder that getConfigDB points at.
        return configDir;
    }

    /**
     * TODO:得到配置文件夹
     */
    public static String getConfigDB() {
        return defaultPath + ConfigPath;
    }

    // TODO:得到SD卡地址
    public static String getsdcardPath() {
        return defaultPath;
    }

    /**
     * 获取棱镜椭球Ellipsoid文件路径
     *
     * @return Ellipse.csv
     */
    public static String getEllipse() {
        // Only the bare file name is returned, so callers must join it to a folder themselves.
        return ellipse;
    }

    /**
     * TODO:得到资源文件路径
     */
    public static String getResourceDir() {
        String appdir = defaultPath + resourcePath;
        // The folder is created before the path is handed out: "<root>/Image/" splits into that
        // folder and an empty file name, so only the folder is made.
        CreateFileNotExsit(appdir + "/");
        return defaultPath + resourcePath;
    }

    /**
     * 得到投影参数文件存放目录
     */
    public static String getGeoPath() {
        return defaultPath + geoPath;
    }

    /**
     * 获取DAM路径
     */
    public static String getDamPath() {
        // The DAM file sits inside the GeoPath folder, one level below the root.
        return defaultPath + geoPath + damPath;

    }

    /**
     * TODO:获取颜色配置文件路径
     */
    public static String getColorConfigPath() {
        return defaultPath + colorFileName;
    }

    /**
     * TODO:工作备份路径
     */
    public static String getBackupPath() {
        return defaultPath + "/ICCSBackUp";
    }

    /**
     * TODO:创建文件不存在
     *
     * @param path
     */
    private static void CreateFileNotExsit(String path) {
        // Acts only when the path does not exist yet. It splits at the last "/", makes any missing
        // parent folders, and creates an empty file if a name follows the slash. For "/a/b/c.txt",
        // dir is "/a/b/" and flName is "c.txt"; with a trailing slash flName stays empty.
        File file = new File(path);
        String dir = "";
        String flName = "";

        if (!file.exists()) {
            if (!file.isDirectory()) {
                int pathIndex = path.lastIndexOf("/");
                dir = String.copyValueOf(path.toCharArray(), 0, pathIndex + 1);
                flName = String.copyValueOf(path.toCharArray(), pathIndex + 1, path.length() - pathIndex - 1);
            } else {
                dir = path;
            }

            File flDir = new File(dir);
            if (!flDir.exists()) {
                flDir.mkdirs();
            }
            try {
                if (!flName.equals("")) {
                    // An IOException or SecurityException here is only logged, so callers get no
                    // signal that the file was not made.
                    file.createNewFile();
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
    }

    /**
     * 检查工作空间是否存在
     *
     * @return
     */
    public static boolean IsWorkDataExsist() {
        boolean result = false;
        String geoDir = defaultPath + geoPath;
        String dataDir = defaultPath;

        try {
            File geofile = new File(geoDir);
            File dataFile = new File(dataDir);

            // Requires both paths to exist and not be plain files.
            if (dataFile.exists() && geofile.exists() && !dataFile.isFile() && !geofile.isFile()) {
                String[] dataStr = dataFile.list();
                String[] geoStr = geofile.list();
                // File.list gives null on an I/O error, which throws here and lands in the catch,
                // returning false. GeoPath lives under the root, so when it exists the root
                // listing is not empty and the result turns on GeoPath having entries.
                result = (dataStr.length != 0) && (geoStr.length != 0);
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
