/*
 * Receives each processed inclination reading; InclinationServer derives the combined angle and
 * verticality from both axes before calling it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.base.Observer;

public interface InclinationObserver extends Observer {
    /**
     * xdegree、ydegree：x、y 轴倾角（度）；xangle：两轴合成的倾斜角（度）；
     * yangle：垂直度（%），即 100*sqrt(tan²x + tan²y)。
     */
    void notifyAngle(float xdegree, float ydegree, float xangle, float yangle);
}
