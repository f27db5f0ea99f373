/*
 * Java handle for one numbered MCU port; the constructor passes that number to native
 * initialization.
 */
package com.ralvidor.cpcomm.port;

import com.ralvidor.cpbase.IThread;

/**
 * MCU上的端口（如485口序号），Modbus帧经由该端口收发。
 */
public class Port extends IThread {

    public Port(int portno) {
        native_port_init(portno);
    }

    private native void native_port_init(int portno);
}
