/*
 * Two callbacks for one request's outcome: response text on success, a message on failure.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

/**
 * HTTP 请求的结果：成功时为应答内容，失败时为错误信息。
 */
public interface HttpCallback {
    void onSuccess(String data);

    void onError(String message);
}
