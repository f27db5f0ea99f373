package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import java.io.FileOutputStream;

/**
 * 原始数据记录: holds the stream of the raw-data file. The guide screens close it on exit; nothing
 * in the app opens one yet, and closing with no stream open does nothing.
 */
public class GetRawData {
    private static final String TAG = "GetRawData";
    private static final GetRawData instance = new GetRawData();

    private FileOutputStream fos;

    private GetRawData() {
    }

    public static GetRawData getIntance() {
        return instance;
    }

    public synchronized void closeFos() {
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception ex) {
                Log.e(TAG, "closeFos:" + ex.getMessage());
            }
            fos = null;
        }
    }
}
