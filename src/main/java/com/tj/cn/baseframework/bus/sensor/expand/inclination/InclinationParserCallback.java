package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 倾角仪解析回调：节点（CAN 节点号或 Modbus 从站地址）的 x、y、z 轴倾角，单位度。
 */
public interface InclinationParserCallback extends ParserCallback {
    void nodeWork(int nodeId, float x, float y, float z);
}
