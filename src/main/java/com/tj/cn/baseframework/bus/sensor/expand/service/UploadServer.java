/*
 * Performs HTTP GETs against the server set in the upload settings. The two public requests build
 * a path with URL-encoded query values and pass it to get, which opens the connection, requires
 * status 200, reads the whole body as UTF-8, and then reports to the callback through onError or
 * onSuccess.
 */
package com.tj.cn.baseframework.bus.sensor.expand.service;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上传管理(SSM_UPLOAD)：桩点下载和成桩结果查询的 HTTP 服务，地址为上传设置(getUploadSerial)的 IP 和端口。
 * 请求在调用者的线程上同步完成，回调在方法返回前执行：GuideActivity 在 DownRidPiles 返回后立即读取结果。
 * 所以不能在主线程调用。
 */
public class UploadServer extends SensorServer<Observer, Subject<Observer>> {
    private static final String TAG = "UploadServer";
    /**
     * In milliseconds; these limit how long the caller's thread can block on connecting and on
     * each read.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 15000;

    private final String baseUrl;

    public UploadServer(String sensorKey) {
        super(sensorKey, PLAIN_SUBJECT);
        DeviceConnection connection = ConfigUtil.getInstance().getUploadSerial();
        baseUrl = "http://" + connection.getDevice() + ":" + connection.getBaudrate();
    }

    /**
     * 下载网格 rid 内的桩区和桩点，应答为 RespPile4RidBean 的 JSON
     */
    public void DownRidPiles(String rid, HttpCallback callback) {
        get("/pile/rid?rid=" + encode(rid), callback);
    }

    /**
     * 查询标段 bidid 中桩 uuid 的成桩结果，应答为 ReqGetRetsult 的 JSON
     */
    public void getResult(String bidid, String uuid, HttpCallback callback) {
        get("/pile/result?bidid=" + encode(bidid) + "&uuid=" + encode(uuid), callback);
    }

    private void get(String path, HttpCallback callback) {
        String body;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // getResponseCode sends the request. Any status other than 200, including other 2xx
            // codes, is reported as an error carrying the numeric code.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onError("服务器应答错误:" + code);
                return;
            }
            body = read(conn.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, "请求失败 " + path + ":" + e.getMessage());
            callback.onError("网络连接失败:" + e.getMessage());
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Runs after the finally block, so the connection is already disconnected when the
        // callback receives the body.
        callback.onSuccess(body);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all chunks are collected keeps UTF-8 characters that are split
            // across 4096-byte reads intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty one, so rid null requests /pile/rid?rid= with nothing
            // after it.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
