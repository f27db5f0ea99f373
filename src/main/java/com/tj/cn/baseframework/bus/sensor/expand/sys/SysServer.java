/*
 * Keeps a synchronous-drive link open without decoding it: a TCP client or an ImpUdp link for the
 * TCP or UDP transport is registered as a plain SensorDevice with a null strategy. Any other
 * transport registers nothing.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 同步驱动服务（SSM_SYS），链路取自 getSysTrans / getSysSerial：TCP 客户端或 UDP（ImpUdp）连到设置的地址和端口，
 * 服务只打开并保持这条链路，不解析数据。文件方式与关闭时没有通讯链路。
 */
public class SysServer extends SensorServer<Observer, Subject<Observer>> {

    public SysServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, PLAIN_SUBJECT);
        AbsCommunication client = null;
        if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("SYS", connection);
        } else if (trans == DeviceTransEnum.UDP) {
            client = new ImpUdp("SYS", connection);
        }
        // Only the two handled transports produce a client, so nothing is registered otherwise.
        if (client != null) {
            registerDevice(new SensorDevice("SYS", client, null));
        }
    }
}
