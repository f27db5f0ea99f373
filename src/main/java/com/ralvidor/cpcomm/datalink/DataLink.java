/*
 * Java handle for the MCU link; constructing it immediately passes the address string to native
 * initialization.
 */
package com.ralvidor.cpcomm.datalink;

import com.ralvidor.cpbase.IThread;

/**
 * 到MCU的数据链路。
 * address 给出MCU所在的本机TCP端口，如 "5600" 或 "127.0.0.1:5600"（取最后一个':'之后的数字）。
 */
public class DataLink extends IThread {

    public DataLink(String address) {
        native_datalink_init(address);
    }

    private native void native_datalink_init(String address);
}
