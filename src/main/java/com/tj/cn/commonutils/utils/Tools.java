/*
 * generateUUID returns a random version-4 UUID as its 36-character hyphenated text.
 */
package com.tj.cn.commonutils.utils;

import java.util.UUID;

public class Tools {

    /**
     * 生成新的UUID
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
