/*
 * Delivers processed inclination readings by wrapping the four values in an ObserverNotify and
 * passing it to notifySubject inherited from Subject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class InclinationSubject extends Subject<InclinationObserver> {

    public void notifyAngle(final float xdegree, final float ydegree, final float xangle, final float yangle) {
        notifySubject(new ObserverNotify<InclinationObserver>() {
            @Override
            public void notify(InclinationObserver observer) {
                observer.notifyAngle(xdegree, ydegree, xangle, yangle);
            }
        });
    }
}
