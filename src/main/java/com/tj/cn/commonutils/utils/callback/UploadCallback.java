/*
 * Reports an upload outcome to the caller through either success or failed, each with a message.
 */
package com.tj.cn.commonutils.utils.callback;

/**
 * 上传结果回调
 */
public interface UploadCallback {

    void success(String msg);

    void failed(String msg);
}
