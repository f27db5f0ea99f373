/*
 * Builds the GNSS board service. It picks a serial, TCP client or TCP server link from the
 * transport and wraps it with an NMEA parser whose callbacks forward each result to the subject.
 * It then registers the device, which opens it. Results parsed before the first observer binds
 * find no subject and are dropped.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaParser;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * GNSS 板卡服务（SSM_BOARD），链路取自 getGnssTrans / getGnssSerial，板卡输出 NMEA 语句（NmeaParser）。
 */
public class BoardServer extends SensorServer<BoardObserver, BoardSubject> {

    /**
     * Stays null when the transport has no matching link.
     */
    private BoardDevice device;

    public BoardServer(String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        // Each service instance gets its own BoardSubject, created on the first bindSubject.
        super(sensorKey, new SubjectFactory<BoardSubject>() {
            @Override
            public BoardSubject create() {
                return new BoardSubject();
            }
        });
        AbsCommunication client = null;
        // Only these three transports build a link; any other value, including null, leaves client
        // null.
        if (trans == DeviceTransEnum.SerialPort) {
            client = new ImpSerialPort("BOARD", connection);
        } else if (trans == DeviceTransEnum.TCP) {
            client = new ImpTcpClient("BOARD", connection);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            client = new ImpTcpServer("BOARD", connection);
        }
        if (client == null) {
            // Without a link nothing is registered. The service still accepts binds but never
            // reports, and close has nothing to shut.
            return;
        }
        NmeaParser parser = new NmeaParser("BOARD", new NmeaParserCallback() {
            @Override
            public void nmeaNotify(BoardEntity boardEntity) {
                // The null check is needed because the parser can deliver results before anyone
                // has bound.
                if (subject != null) {
                    subject.notifyBoard(boardEntity);
                }
            }

            @Override
            public void rightRate(float coordinateTransFormRate, int mode) {
                // NmeaParser 不上报
            }

            @Override
            public void ggaNotify(GGAEntity gga, String rmc) {
                if (subject != null) {
                    subject.notifyGGA(gga, rmc);
                }
            }

            @Override
            public void vtgNotify(VTGEvent vtg) {
                if (subject != null) {
                    subject.notifyVTG(vtg);
                }
            }

            @Override
            public void gsvNotify(GSVMapEvent gsvEvent) {
                if (subject != null) {
                    subject.notifyGSV(gsvEvent);
                }
            }

            @Override
            public void gpsTimeNotify(long timediff) {
                if (subject != null) {
                    subject.notifyGpsTime(timediff);
                }
            }
        });
        // Registering opens the device at once, so data can start flowing before the constructor
        // returns.
        device = new BoardDevice("BOARD", client, parser);
        registerDevice(device);
    }
}
