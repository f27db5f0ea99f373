/*
 * Subclasses only implement the two hooks, and onQuery decides which one runs; onQuery does not
 * close the cursor.
 */
package com.tj.cn.commonutils.utils.dbhelper.callback;

import android.database.Cursor;

/**
 * 查询：有结果时每行调用一次 queryReal(游标已指向该行)，无结果时调用一次 queryEmptyReal。
 */
public abstract class QueryCallback {

    protected abstract void queryReal(Cursor cursor);

    protected abstract void queryEmptyReal(String hint);

    /**
     * 由 DAO 调用：逐行分发查询结果。
     */
    public void onQuery(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            queryEmptyReal("无数据");
            return;
        }
        // do-while is used because moveToFirst has already placed the cursor on the first row, and
        // a plain while loop would skip that row.
        do {
            queryReal(cursor);
        } while (cursor.moveToNext());
    }
}
