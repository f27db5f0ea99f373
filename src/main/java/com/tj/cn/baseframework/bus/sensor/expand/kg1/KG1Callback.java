/*
 * Callback through which KG1Strategy reports a parsed state and a float value to the code that
 * created it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.kg1;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface KG1Callback extends ParserCallback{
    void reactNotify(int state,float dlta);
}
