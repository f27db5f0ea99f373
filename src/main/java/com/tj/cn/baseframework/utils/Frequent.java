/*
 * Stateless, eagerly created singleton with two helpers. getLonLat turns a pile's design grid
 * coordinates into a latitude-longitude string, using projection settings it reads from
 * ConfigUtil's properties on every call. parseListToStr joins float values into a comma list. Both
 * depend only on their arguments and the current configuration, so they need no call order.
 */
package com.tj.cn.baseframework.utils;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.CustomProperties;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.Config;

import java.util.Locale;

/**
 * 打桩过程常用换算
 */
public class Frequent {

    /**
     * Created when the class loads. It holds no state, so it can be shared across threads without
     * locking.
     */
    private static final Frequent instance = new Frequent();

    private Frequent() {
    }

    public static Frequent getInstance() {
        return instance;
    }

    /**
     * 桩的经纬度：设计坐标(X 北、Y 东)按工程的投影设置(椭球、中央子午线、加常数、比例)作横轴墨卡托
     * (高斯-克吕格)反算，返回 "纬度-经度"，各 8 位小数。SwIotComponent 取 "-" 前为纬度、后为经度。
     * 没有桩(单桩时的右桩)返回 ""。
     */
    public String getLonLat(PilePointModel pile) {
        if (pile == null) {
            return "";
        }
        // Settings are read again on every call, so a changed configuration applies from the next
        // call.
        CustomProperties config = ConfigUtil.getInstance().config;
        double a = parse(config, Config.ECLIPSE_A, Config.CGCS2000_A);
        // The setting holds the inverse flattening, hence 1 divided by it. e2 and ep2 below are
        // the first and second eccentricity squared, derived from f.
        double f = 1 / parse(config, Config.ECLIPSE_F, Config.CGCS2000_F);
        double lon0 = Math.toRadians(parse(config, Config.PROJ_CENTER, Config.DEFAULT_PROJ_CENTER));
        double x0 = parse(config, Config.PROJ_CONSTANT_X, "0");
        double y0 = parse(config, Config.PROJ_CONSTANT_Y, Config.DEFAULT_PROJ_CONSTANT_Y);
        double k0 = parse(config, Config.PROJ_SCALE, "1");

        double e2 = f * (2 - f);
        double ep2 = e2 / (1 - e2);
        // 底点纬度：由子午线弧长反求
        double m = (pile.getDesignX() - x0) / k0;
        // The northing offset has x0 removed and k0 divided out before it meets the meridian arc
        // series.
        double mu = m / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
        double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);

        double sin1 = Math.sin(phi1);
        double cos1 = Math.cos(phi1);
        double tan1 = Math.tan(phi1);
        double c1 = ep2 * cos1 * cos1;
        double t1 = tan1 * tan1;
        double w = 1 - e2 * sin1 * sin1;
        double n1 = a / Math.sqrt(w);
        double r1 = a * (1 - e2) / (w * Math.sqrt(w));
        // d is the easting offset from y0 measured in scaled prime-vertical radii. lat and lon
        // below are power series in d, so their accuracy falls as a pile lies farther from the
        // central meridian.
        double d = (pile.getDesignY() - y0) / (n1 * k0);

        double lat = phi1 - (n1 * tan1 / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lon = lon0 + (d
                - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos1;
        // Locale.US keeps '.' as the decimal mark whatever the device locale.
        return String.format(Locale.US, "%.8f-%.8f", Math.toDegrees(lat), Math.toDegrees(lon));
    }

    /**
     * 分段灌注量以逗号连接，各段按顺序，如 {0.5, 1.25} 为 "0.5,1.25"；过程恢复时按逗号拆回。
     */
    public String parseListToStr(float[] list) {
        // An empty array gives an empty string. Each value goes through Float.toString, so 1f
        // becomes "1.0" and 0.0001f becomes "1.0E-4".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list[i]);
        }
        return sb.toString();
    }

    private static double parse(CustomProperties config, String key, String def) {
        // A missing key uses the given default, and trim drops stray spaces. A value that is not a
        // number throws NumberFormatException to the caller.
        return Double.parseDouble(config.getProperty(key, def).trim());
    }
}
