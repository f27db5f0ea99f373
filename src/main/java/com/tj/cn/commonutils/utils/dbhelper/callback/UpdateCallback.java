/*
 * Implementations return the new column values for the update at the given position.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.content.ContentValues;

/**
 * 更新：返回要写入符合条件的行的值。
 */
public interface UpdateCallback {
    ContentValues updateReal(int position);
}
