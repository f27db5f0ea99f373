/*
 * Because fromDdCursor reads by column position, a subclass's read order must match the column
 * order of the query it is fed.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 数据库模型基类：一行数据与模型之间的转换。
 * fromDdCursor 按列位置读取当前行，getContentValues 按列名写出。
 */
public abstract class DatabaseModel {

    public abstract void fromDdCursor(Cursor cursor);

    public abstract ContentValues getContentValues();
}
