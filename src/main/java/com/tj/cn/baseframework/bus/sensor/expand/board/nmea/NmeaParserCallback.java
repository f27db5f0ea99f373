/*
 * Callback contract through which an NMEA parser hands decoded results to its listener: the board
 * entity, a rate with a mode, GGA with an RMC string, VTG, GSV data and a time difference.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface NmeaParserCallback extends ParserCallback {
    void nmeaNotify(BoardEntity boardEntity);

    void rightRate(float coordinateTransFormRate,int mode);

    void ggaNotify(GGAEntity gga, String rmc);

    void vtgNotify(VTGEvent vtg);

    void gsvNotify(GSVMapEvent gsvEvent);

    void gpsTimeNotify(long timediff);
}
