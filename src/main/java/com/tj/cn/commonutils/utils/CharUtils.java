/*
 * String helpers for byte-length limits, null and empty checks, mobile number validation and
 * masking, and splitting a dash-separated pair into a number. Every method is static and
 * stateless; only checkLength catches its own errors, and it reports overruns through LogToFile.
 */
package com.tj.cn.commonutils.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharUtils {
    private static final String TAG = "CharUtils";
    private static final String CHARSET = "utf-8";

    /**
     * 验证输入的字符长度是否超过数据库中设置的长度，超过返回true
     *
     * @param mes
     * @param chartSet
     * @param length
     * @return
     */
    public static boolean checkLength(String mes, String chartSet, int length) {
        // The byte count comes from chartSet encoded as UTF-8, not from mes, which only labels the
        // log line: a two-character Chinese string is 6 bytes and so exceeds a length of 5. An
        // empty chartSet is never too long, and a null one throws, is caught and logged, and gives
        // false.
        try {
            if (!chartSet.equals("")) {
                if (chartSet.getBytes(CHARSET).length > length) {
                    LogToFile.e(TAG, mes
                            + "超过长度限制" + length);
                    return true;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "checkLength Exception:" + ex.getMessage());
        }

        return false;
    }

    /**
     * 判断输入字符是否为空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否为空
     *
     * @param value
     * @return
     */
    public static String judgeEmpty(String value) {
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * 验证手机号
     */
    public static boolean isPhone(String phoneNumber){
        // With ^ and $ anchors, find succeeds only on a whole 11-digit string that starts with 1
        // and has an allowed second and third digit, e.g. 13812345678.
        String strPattern = "^1([358][0-9]|4[579]|66|7[0135678]|9[89])[0-9]{8}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(phoneNumber);
        return m.find();
    }

    /**
     * 手机号加密
     * @param phone
     * @return
     */
    public static String  encryptionPhone(String phone){
        if(phone != null && !phone.equals("")){
           // Every run of 11 digits keeps its first three and last four: 13812345678 becomes
           // 138****5678. Strings without such a run come back unchanged.
           return phone.replaceAll("(\\d{3})(\\d{4})(\\d{4})","$1****$3");
        }
        return phone;
    }

    public static double substring(int tag,String data){
        String strdata = "";
        // Splits at the first "-": for "3.5-7.2", tag 0 gives 3.5 and any other tag gives 7.2.
        // Without a dash, substring throws StringIndexOutOfBoundsException. With a leading dash
        // and tag 0 the part is empty, and Double.valueOf rejects it.
        if(tag == 0){
            strdata = data.substring(0,data.indexOf("-"));
        }else{
            String str1 = data.substring(0,data.indexOf("-"));
            strdata = data.substring(str1.length() + 1,data.length());
        }
        return Double.valueOf(strdata);
    }
}
