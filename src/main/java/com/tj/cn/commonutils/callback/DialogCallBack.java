package com.tj.cn.commonutils.callback;

/**
 * 对话框按钮回调
 */
public interface DialogCallBack {

    /**
     * 确认
     */
    void click(Object object);

    /**
     * 取消
     */
    void cancel();
}
