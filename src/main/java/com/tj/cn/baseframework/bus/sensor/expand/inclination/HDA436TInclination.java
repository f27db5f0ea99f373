/*
 * Decodes CAN frames from an inclination sensor. parserFrame accepts only CanWrapper input and
 * splits the CAN id into a function id and a node id through COBID. For function id 0x580 with a
 * zero byte 7, it turns bytes 0–5 into three axis readings and passes them, with the node id, to
 * the callback's nodeWork. The callback given to the constructor must be an
 * InclinationParserCallback, because parserFrame casts it without a check.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;
import com.tj.cn.baseframework.bus.sensor.base.socket.can.COBID;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class HDA436TInclination extends MultiSensorStrategy {

    private static final String TAG = "HDA436TInclination";


    public HDA436TInclination(ParserCallback callback) {
        super(TAG, callback);
    }

    @Override
    public boolean parserFrame(Wrapper recv) {
        boolean result = false;
        if (recv instanceof CanWrapper) {
            InclinationParserCallback callback = (InclinationParserCallback) getCallback();
            CanWrapper frame = (CanWrapper) recv;
            COBID cobid = new COBID(frame.getCanId());
            int  functionId = cobid.getFunction_ID();
            int nodeId = cobid.getNode_ID();
            switch (functionId){
                case  0x580:
                    byte[] data = frame.getData();
                    // Reading data[7] needs a frame of at least eight bytes; a shorter frame
                    // throws here, since nothing catches the index error.
                    if(data[7]==0){
                        // little-endian signed 16-bit values
                        float x = -1f * ((short) ((data[1] & 0xff) << 8 | data[0] & 0xff) / 100f);
                        float y = -1f * ((short) ((data[3] & 0xff) << 8 | data[2] & 0xff) / 100f);
                        float z = -1f * ((short) ((data[5] & 0xff) << 8 | data[4] & 0xff) / 100f);
                        if (callback != null) {
                            callback.nodeWork(nodeId,x,y,z);
                        }
                    }
                    // Every 0x580 frame returns true, even when byte 7 is nonzero and nothing is
                    // reported; other function ids return false.
                    result = true;
                    break;
                default:break;
            }
        }
        return result;
    }
}
