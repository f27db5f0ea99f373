package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.database.sqlite.SQLiteStatement;

/**
 * 批量插入：对每个序号绑定已编译 INSERT 语句的参数(从 1 开始，与 SqlParam 的列一一对应)。
 */
public interface InsertAllCallback {
    SQLiteStatement insertAllReal(SQLiteStatement statement, int index);
}
