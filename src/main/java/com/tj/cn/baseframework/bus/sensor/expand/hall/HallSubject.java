/*
 * Fans Hall readings out to every registered HallObserver by wrapping each call in an
 * ObserverNotify handed to notifySubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class HallSubject extends Subject<HallObserver> {
    /**
     * Argument order flips here: notifyHall takes (encoder, direction), but hallValue receives
     * (direction, encoder).
     */
    public void notifyHall(int encoder,final int direction) {
        notifySubject(new ObserverNotify<HallObserver>() {
            @Override
            public void notify(HallObserver sensorObserver) {
                sensorObserver.hallValue(direction,encoder);
            }
        });
    }
    /**
     * Forwards the int and the float unchanged as notifyLength(speed, data) on each observer.
     */
    public void notifylength(int encoder,final float direction) {
        notifySubject(new ObserverNotify<HallObserver>() {
            @Override
            public void notify(HallObserver sensorObserver) {
                sensorObserver.notifyLength(encoder,direction);
            }
        });
    }

}
