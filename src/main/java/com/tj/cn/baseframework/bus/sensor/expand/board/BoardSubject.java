/*
 * Passes board (GNSS receiver) results on to BoardObserver instances. Each notify method captures
 * its arguments in an anonymous ObserverNotify and hands it to the inherited notifySubject. That
 * callback forwards the values unchanged to the BoardObserver method with the same name, so
 * observers get exactly what the caller passed.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

public class BoardSubject extends Subject<BoardObserver> {

    /**
     * The parameters are final so that the anonymous ObserverNotify can read them when
     * notifySubject runs it.
     */
    public void notifyBoard(final BoardEntity board) {
        notifySubject(new ObserverNotify<BoardObserver>() {
            @Override
            public void notify(BoardObserver observer) {
                observer.notifyBoard(board);
            }
        });
    }

    /**
     * rmc travels beside the parsed GGA as plain text; NmeaParser's ggaNotify has the same shape,
     * with the last RMC sentence text (empty before any RMC).
     */
    public void notifyGGA(final GGAEntity gga, final String rmc) {
        notifySubject(new ObserverNotify<BoardObserver>() {
            @Override
            public void notify(BoardObserver observer) {
                observer.notifyGGA(gga, rmc);
            }
        });
    }

    public void notifyVTG(final VTGEvent vtg) {
        notifySubject(new ObserverNotify<BoardObserver>() {
            @Override
            public void notify(BoardObserver observer) {
                observer.notifyVTG(vtg);
            }
        });
    }

    public void notifyGSV(final GSVMapEvent gsv) {
        notifySubject(new ObserverNotify<BoardObserver>() {
            @Override
            public void notify(BoardObserver observer) {
                observer.notifyGSV(gsv);
            }
        });
    }

    /**
     * The long matches NmeaParser's gpsTimeNotify value: GPS time minus System.currentTimeMillis,
     * in milliseconds.
     */
    public void notifyGpsTime(final long timediff) {
        notifySubject(new ObserverNotify<BoardObserver>() {
            @Override
            public void notify(BoardObserver observer) {
                observer.notifyGpsTime(timediff);
            }
        });
    }
}
