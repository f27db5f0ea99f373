/*
 * Each strategy holds the same choice in two forms: the SQLiteDatabase conflict constant for API
 * inserts, and the text spliced after INSERT in hand-built SQL.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import android.database.sqlite.SQLiteDatabase;

/**
 * 插入冲突策略：NULL 普通插入，IGNORE 冲突时跳过，REPLACE 冲突时替换。
 */
public enum Strategy {
    NULL(SQLiteDatabase.CONFLICT_NONE, ""),
    /**
     * Clauses begin with a space so they can follow INSERT directly: "INSERT" + " OR IGNORE" gives
     * "INSERT OR IGNORE".
     */
    IGNORE(SQLiteDatabase.CONFLICT_IGNORE, " OR IGNORE"),
    REPLACE(SQLiteDatabase.CONFLICT_REPLACE, " OR REPLACE");

    private final int conflict;
    private final String clause;

    Strategy(int conflict, String clause) {
        this.conflict = conflict;
        this.clause = clause;
    }

    /** SQLiteDatabase 的冲突算法常量 */
    public int getConflict() {
        return conflict;
    }

    /** 拼入 INSERT 语句的冲突子句 */
    public String getClause() {
        return clause;
    }
}
