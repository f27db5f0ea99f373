/*
 * Contract through which a hall encoder parser hands each decoded frame to its server as two
 * integers.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface HallParserCallback extends ParserCallback {
    /**
     * HallEncoderParser 以帧中的两个字（先 head 后 data）调用。
     */
    void hallCallback(int speed, int encoder);
}
