package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 解析回调标记接口：各传感器的回调接口（如 KG1Callback）扩展它，由解析器在解出数值后调用。
 */
public interface ParserCallback {
}
