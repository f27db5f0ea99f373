/*
 * Turns each GNSS board epoch into a pile-mould position for the bound MouldObservers. bindBoard
 * and bindInclination attach this component under the tag "MOULD" to the current board and
 * inclinometer services, and each first detaches from the service it had before. Inclinometer
 * callbacks and GGA sentences only update volatile fields. Each notifyBoard then combines those
 * fields with the current ConfigUtil settings in toTrack, and MouldSubject delivers the resulting
 * track.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.CustomProperties;
import com.tj.cn.baseframework.bus.sensor.base.config.GnssModelSet;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.utils.AngleUtils;
import com.tj.cn.commonutils.utils.Config;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.CourseEnum;

/**
 * 桩机位置组件：每个 GNSS 板卡历元（SSM_BOARD）算出一个 MouldTrack 发给绑定的观察者。
 * <ul>
 * <li>平面坐标：GGA 经纬度按工程的投影设置（椭球 ellip_a/ellip_f，中央子午线 proj_cenmeridian，
 * 加常数 proj_xconstant/proj_yconstant，比例 proj_scale，与 Frequent.getLonLat 的反算同一组设置）作高斯-克吕格正算，X 北、Y 东；
 * 再加坐标改正 coord_correction_x/y/h。</li>
 * <li>高程：高程系统为大地高时为 GGA 海拔加大地水准面差距，正常高时为 GGA 海拔；桩模高程再减天线高。</li>
 * <li>航向：板卡航向（VTG/RMC，双天线板卡由其给出）为 H1；航向类型为固定改正数时加 gnssazimuth 改正。</li>
 * <li>安装偏移：启用模块设置（buseGnssModel）时，桩模相对天线的前向 X、右向 Y 偏移按航向转到北东，
 * 方法 1（x 轴翻转）时前向取反；高程减 H。</li>
 * <li>倾角：倾角仪（SSM_INCLINATION）最近一次的 x、y 倾角和垂直度。</li>
 * </ul>
 */
public class MouldComponent {
    private static final String TAG = "MOULD";

    /**
     * Observers of the computed tracks, keyed by the caller's key.
     */
    private final MouldSubject subject = new MouldSubject();
    private BoardServer board;
    private InclinationServer inclination;
    /**
     * Holds the separation from the latest GGA. It stays 0.0 until the first GGA arrives, so
     * ellipsoidal-height tracks before then add nothing.
     */
    private volatile double geoidSeparation;
    /**
     * Written on the inclinometer's callback and read on the board's, hence volatile.
     */
    private volatile float degreeX, degreeY, verticality;

    public void bindSubject(String key, MouldObserver observer) {
        subject.bind(key, observer);
    }

    public void unBindSubject(String key) {
        subject.unBind(key);
    }

    /**
     * 换用板卡服务，null 为解绑
     */
    public synchronized void bindBoard(BoardServer server) {
        if (board != null) {
            // The previous board is detached under TAG before switching, so it stops feeding this
            // component.
            board.unBindSubject(TAG);
        }
        board = server;
        if (server == null) {
            return;
        }
        server.bindSubject(TAG, new BoardObserver() {
            @Override
            public void notifyGGA(GGAEntity gga, String rmc) {
                // GGA only refreshes the separation; tracks are built per notifyBoard.
                geoidSeparation = gga.getGeoidSeparation();
            }

            @Override
            public void notifyBoard(BoardEntity entity) {
                subject.notifyTrack(toTrack(entity));
            }
        });
    }

    /**
     * 换用倾角仪服务，null 为解绑（倾角归零）
     */
    public synchronized void bindInclination(InclinationServer server) {
        if (inclination != null) {
            inclination.unBindSubject(TAG);
        }
        inclination = server;
        // The angles are reset on every switch, including to null, so later tracks carry no angles
        // from the previous instrument until the new one reports.
        degreeX = 0;
        degreeY = 0;
        verticality = 0;
        if (server == null) {
            return;
        }
        server.bindSubject(TAG, new InclinationObserver() {
            @Override
            public void notifyAngle(float xdegree, float ydegree, float xangle, float yangle) {
                degreeX = xdegree;
                degreeY = ydegree;
                // Verticality comes from yangle; xangle is not stored.
                verticality = yangle;
            }
        });
    }

    private MouldTrack toTrack(BoardEntity entity) {
        // Settings are read on every epoch, so a config change takes effect from the next track.
        ConfigUtil configUtil = ConfigUtil.getInstance();
        double[] xy = gaussProjection(entity.getLatitude(), entity.getLongitude(), configUtil.config);
        double alt = entity.getAltitude();
        if (configUtil.getGnssAltSystem() == AltSystemEnum.ELLIPSOID) {
            alt += geoidSeparation;
        }
        double h1 = entity.getHeading();
        double heading = h1;
        if (configUtil.getCourseType() == CourseEnum.FIXED) {
            heading += configUtil.getGnssAzimuth();
        }
        // Wraps the heading into [0, 360): 355 plus a correction of 10 gives 365, then 5; -20
        // gives 340.
        heading = ((heading % 360) + 360) % 360;

        double x = xy[0] + configUtil.getGnssCorrectionX();
        double y = xy[1] + configUtil.getGnssCorrectionY();
        // h subtracts the antenna height and adds the Z correction; altGps below keeps alt without
        // either.
        double h = alt - configUtil.getAntemmaHeight() + configUtil.getGnssCorrectionZ();
        if (configUtil.getGnssMoudle()) {
            GnssModelSet set = configUtil.getGnssMoudleSet();
            // Method 1 flips the forward offset, so X = 2 becomes front = -2.
            double front = set.getGnssModelMethod() == 1 ? -set.getGnssModelX() : set.getGnssModelX();
            // {右, 前} 转为 {东, 北}
            double[] en = AngleUtils.rotationMatrix2D(new double[]{set.getGnssModelY(), front}, heading, 0);
            // en[1], the north part, goes to X; en[0], the east part, goes to Y.
            x += en[1];
            y += en[0];
            h -= set.getGnssModelH();
        }

        MouldTrack track = new MouldTrack();
        track.setMouldX(x);
        track.setMouldY(y);
        track.setMouldH(h);
        track.setAltGps(alt);
        // H1 keeps the raw board heading, while angle carries the corrected, wrapped value.
        track.setH1(h1);
        track.setAngle(heading);
        track.setDegreeX(degreeX);
        track.setDegreeY(degreeY);
        track.setVerticality(verticality);
        track.setGpsQualitylnd1(entity.getQuality());
        return track;
    }

    /**
     * 高斯-克吕格（横轴墨卡托）正算，纬度、经度为十进制度，返回 {X 北, Y 东}（米）。
     */
    static double[] gaussProjection(double latitude, double longitude, CustomProperties config) {
        // Each setting falls back to a default when its key is absent. x0 and k0 default to 0 and
        // 1, meaning no northing constant and unit scale.
        double a = parse(config, Config.ECLIPSE_A, Config.CGCS2000_A);
        // The config holds inverse flattening, so f is its reciprocal.
        double f = 1 / parse(config, Config.ECLIPSE_F, Config.CGCS2000_F);
        double lon0 = parse(config, Config.PROJ_CENTER, Config.DEFAULT_PROJ_CENTER);
        double x0 = parse(config, Config.PROJ_CONSTANT_X, "0");
        double y0 = parse(config, Config.PROJ_CONSTANT_Y, Config.DEFAULT_PROJ_CONSTANT_Y);
        double k0 = parse(config, Config.PROJ_SCALE, "1");

        // e2 is the first eccentricity squared and ep2 the second; both follow from f alone.
        double e2 = f * (2 - f);
        double ep2 = e2 / (1 - e2);
        double phi = Math.toRadians(latitude);
        double sin = Math.sin(phi);
        double cos = Math.cos(phi);
        double n = a / Math.sqrt(1 - e2 * sin * sin);
        double t = Math.tan(phi) * Math.tan(phi);
        double c = ep2 * cos * cos;
        // l is the longitude difference scaled by cos(phi). At the central meridian l = 0, so east
        // = y0 and north = x0 + k0 * m.
        double l = Math.toRadians(longitude - lon0) * cos;
        // 子午线弧长
        double m = a * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * phi
                - (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * phi)
                + (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * phi)
                - (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * phi));
        // The series stop at l^6 for north and l^5 for east, so the result depends on the point
        // staying near lon0.
        double north = x0 + k0 * (m + n * Math.tan(phi) * (l * l / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(l, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(l, 6) / 720));
        double east = y0 + k0 * n * (l
                + (1 - t + c) * Math.pow(l, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(l, 5) / 120);
        return new double[]{north, east};
    }

    private static double parse(CustomProperties config, String key, String def) {
        // trim drops stray spaces. A non-numeric value throws NumberFormatException out of
        // gaussProjection and toTrack.
        return Double.parseDouble(config.getProperty(key, def).trim());
    }

    private static class MouldSubject extends Subject<MouldObserver> {
        /**
         * The same MouldTrack instance goes to every observer, so a change one observer makes to
         * it is seen by the observers after it.
         */
        void notifyTrack(final MouldTrack track) {
            notifySubject(new ObserverNotify<MouldObserver>() {
                @Override
                public void notify(MouldObserver observer) {
                    observer.mouldTrackNotify(track);
                }
            });
        }
    }
}
