package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * Contract through which PullParser hands each decoded reading to PullServer.
 */
public interface PullParserCallback extends ParserCallback {
    void pullNotify(float pull);
}
