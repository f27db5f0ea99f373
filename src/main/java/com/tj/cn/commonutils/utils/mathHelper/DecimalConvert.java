/*
 * Formats numbers as text. numberFormat and numberFormattwo delegate to DecimalFormat after
 * zeroing near-zero values, while numFormat builds the text itself from the digits of an Integer
 * or Double. The DecimalFormat methods swallow errors and return the pattern, whereas numFormat
 * throws on bad arguments. plainText gives numFormat a decimal string without exponent notation so
 * it can be split at the point.
 */
package com.tj.cn.commonutils.utils.mathHelper;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 转小数格式
 */
public class DecimalConvert {
    private static final String TAG = "DecimalConvert";

    /**
     * 根据pattern转换小数格式
     *
     * @param value
     * @param pattern
     * @return
     */
    public static String numberFormat(float value, String pattern) {
        try {
            // Values below 1e-9 in magnitude become 0, so -1e-12 with "0.00" prints "0.00" rather
            // than "-0.00". If the pattern is invalid, DecimalFormat throws and the pattern text
            // itself is returned.
            if (Math.abs(value) < 0.000000001) {
                value = 0.0F;
            }

            DecimalFormat df = new DecimalFormat(pattern);
            return df.format(value);
        } catch (Exception ex) {
            Log.e(TAG, "numberFormat Exception:" + ex.getMessage());
            return pattern;
        }
    }

    public static String numberFormattwo(double value, String pattern) {
        try {
            if (Math.abs(value) < 0.000000001) {
                value = 0.0;
            }

            // FLOOR cuts toward negative infinity before formatting: 2.349 becomes 2.34 and -2.341
            // becomes -2.35. The pattern is then applied to the truncated value.
            value = BigDecimal.valueOf(value).setScale(2, RoundingMode.FLOOR).doubleValue();//保留两位小数点
            DecimalFormat df = new DecimalFormat(pattern);
            return df.format(value);
        } catch (Exception ex) {
            Log.e(TAG, "numberFormat Exception:" + ex.getMessage());
            return pattern;
        }
    }

    /**
     * 根据pattern转换小数格式
     *
     * @param value
     * @param pattern
     * @return
     */
    public static String numberFormat(double value, String pattern) {
        try {
            // Same zero clamp and error fallback as the float version.
            if (Math.abs(value) < 0.000000001) {
                value = 0.0;
            }

            DecimalFormat df = new DecimalFormat(pattern);
            return df.format(value);
        } catch (Exception ex) {
            Log.e(TAG, "numberFormat Exception:" + ex.getMessage());
            return pattern;
        }
    }

    /**
     * obj为待转换的Integer或Double类型数 digits为保留的小数位数 round为是否四舍五入
     *
     * @param obj
     * @param digits
     * @param round
     * @return
     * @throws Exception
     */
    public static String numFormat(Object obj, Integer digits, Boolean round) throws Exception {
        // These checks throw the checked IllegalAccessException, not IllegalArgumentException,
        // which is why the method declares throws Exception.
        if (obj == null || digits == null || round == null || digits < 0)
            throw new IllegalAccessException("参数列表有误");
        // Only Integer and Double are handled; any other type, such as Long or Float, reaches the
        // default branch and throws NumberFormatException.
        Integer flag = obj instanceof Integer ? 1 : obj instanceof Double ? 2 : 3;
        StringBuffer str = new StringBuffer();
        switch (flag) {
            case 1:
                // obj是整型
                Integer num = (Integer) obj;
                // Integers get a point and digits zeros: 5 with 2 digits gives "5.00", and with 0
                // digits just "5".
                str.append(num + (digits > 0 ? "." : ""));
                for (int i = 0; i < digits; i++) {
                    str.append(0);
                }
                break;
            case 2:
                // obj是double
                Double num1 = (Double) obj;
                String[] value = plainText(num1).split("\\.");
                // Short fractions are padded: 1.5 with 3 digits gives "1.500".
                if (digits >= value[1].length()) {
                    str.append(value[0] + "." + value[1]);
                    for (int i = value[1].length(); i < digits; i++) {
                        str.append(0);
                    }
                } else {
                    if (round) {
                        //根据round参数决定是否要四舍五入，首先判断round为true
                        BigDecimal result = new BigDecimal(value[0] + "." + value[1].substring(0, digits));
                        // Only the first dropped digit decides, and subtracting 48 from its char
                        // gives its value. For 1.2351 with 2 digits, 1.23 is kept, the dropped
                        // digit 5 adds one ulp (0.01) and the result is 1.24, while 1.2349 stays
                        // 1.23. For negatives the ulp is subtracted, so -1.236 becomes -1.24.
                        int last = value[1].charAt(digits) - 48;
                        //然后判断last的值是否大于4
                        String round1 = (last <= 4 ? result : result.add(num1 < 0 ? result.ulp().negate() : result.ulp())).toPlainString();
                        str.append(round1);
                    } else {
                        //如果round为false，则直接截取字符串即可，直接保留到指定位数
                        if (digits == 0) {
                            // With 0 digits the truncation is just the integer part, so 2.7 gives
                            // "2".
                            str.append(value[0] + value[1].substring(0, digits));
                        } else {
                            str.append(value[0] + "." + value[1].substring(0, digits));
                        }
                    }
                }
                break;
            default:
                throw new NumberFormatException("转换参数类型错误");
        }
        return str.toString();
    }

    /**
     * String.valueOf switches to exponent form for large or tiny doubles. For 1.0E7 the BigDecimal
     * route yields "10000000", and the appended ".0" keeps numFormat's split at two parts. 1.5E-4
     * becomes "0.00015".
     */
    private static String plainText(Double num) {
        String text = String.valueOf(num);
        if (text.indexOf('E') < 0) return text;
        text = new BigDecimal(text).stripTrailingZeros().toPlainString();
        return text.indexOf('.') < 0 ? text + ".0" : text;
    }
}
