package com.ralvidor.cpcomm.common;

/**
 * 注册给本地代码的监听接口（本地端保存其id，release()时删除）。
 */
public interface RtcListener {
}
