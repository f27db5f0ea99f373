/*
 * Implementations return the column-to-value map for the row at the given position.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.content.ContentValues;

/**
 * 单条插入：每次 insert 调用一次 insertReal，返回要写入的一行。
 */
public interface InsertCallback {
    ContentValues insertReal(int position);
}
