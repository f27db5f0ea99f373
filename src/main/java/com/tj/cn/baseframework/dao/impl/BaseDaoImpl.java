/*
 * Runs the shared insert, batch insert, update and query operations for one model class against
 * the database that DbComponent supplies. SqlParam provides the table, columns, selection,
 * ordering and limit. Callbacks supply the values to write or consume the cursor. queryAll builds
 * on query and creates one model per row by reflection, which is why the model class is kept.
 */
package com.tj.cn.baseframework.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO 的公共实现：在 DbComponent 打开的数据库上按 SqlParam 执行增删改查。
 */
public abstract class BaseDaoImpl<T extends DatabaseModel> {

    private final Class<T> modelClass;

    protected BaseDaoImpl(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    protected SQLiteDatabase getDb() {
        return DbComponent.getDatabase();
    }

    /**
     * 插入一行，insertReal 调用一次
     *
     * @return 新行的 rowid，失败为 -1
     */
    public long insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        // Index 0 is passed because only one row is written. The conflict strategy determines what
        // happens to a clashing row.
        return getDb().insertWithOnConflict(param.getTable(), null, callback.insertReal(0), strategy.getConflict());
    }

    /**
     * 批量插入：INSERT 语句按 param 的列编译一次，序号 start 到 start+count-1 各绑定执行一次，同一事务
     *
     * @return 插入的行数
     */
    public int insertAll(SqlParam param, int start, int count, Strategy strategy, InsertAllCallback callback) {
        String[] columns = param.getColumns();
        // Example: table T with columns a and b gives INSERT, then the strategy clause, then INTO
        // T (a,b) VALUES (?,?).
        StringBuilder sql = new StringBuilder("INSERT").append(strategy.getClause())
                .append(" INTO ").append(param.getTable()).append(" (");
        StringBuilder values = new StringBuilder(" VALUES (");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ",").append(columns[i]);
            values.append(i == 0 ? "?" : ",?");
        }
        sql.append(")").append(values).append(")");
        SQLiteDatabase db = getDb();
        int inserted = 0;
        // The whole range is one transaction. setTransactionSuccessful is reached only if no row
        // throws, so endTransaction in finally commits the batch; otherwise everything rolls back.
        db.beginTransaction();
        try {
            SQLiteStatement statement = db.compileStatement(sql.toString());
            // A count of 0 runs no rows and returns 0. A count of 3 starting at 5 binds rows 5, 6
            // and 7.
            for (int i = start; i < start + count; i++) {
                // Cleared so that a column the callback skips for this row does not keep the
                // previous row's value.
                statement.clearBindings();
                // executeInsert returns -1 when no row was inserted, so such rows are not counted.
                if (callback.insertAllReal(statement, i).executeInsert() != -1) {
                    inserted++;
                }
            }
            statement.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * 批量插入模型，同一事务
     */
    public int insertAll(SqlParam param, Strategy strategy, List<T> models) {
        SQLiteDatabase db = getDb();
        int inserted = 0;
        db.beginTransaction();
        try {
            for (T model : models) {
                // Each model supplies its own ContentValues. Rows refused under the conflict
                // strategy are not counted.
                if (db.insertWithOnConflict(param.getTable(), null, model.getContentValues(), strategy.getConflict()) != -1) {
                    inserted++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * 更新符合条件的行
     *
     * @return 更新的行数
     */
    public int update(SqlParam param, UpdateCallback callback) {
        return getDb().update(param.getTable(), callback.updateReal(0), param.getSelection(), param.getSelectionArgs());
    }

    /**
     * 查询，结果逐行交给 callback
     */
    public void query(SqlParam param, QueryCallback callback) {
        Cursor cursor = getDb().query(param.getTable(), param.getColumns(), param.getSelection(),
                param.getSelectionArgs(), null, null, param.getOrderBy(), param.getLimit());
        // The cursor is closed even when the callback throws.
        try {
            callback.onQuery(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * 查询，每行读入一个模型(整行，按列位置)
     */
    public List<T> queryAll(SqlParam param) {
        final List<T> list = new ArrayList<>();
        query(param, new QueryCallback() {
            @Override
            protected void queryReal(Cursor cursor) {
                try {
                    // The model class needs an accessible no-argument constructor. Reflection
                    // failures are rethrown as IllegalStateException.
                    T model = modelClass.newInstance();
                    model.fromDdCursor(cursor);
                    list.add(model);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }

            // Adds nothing, so an empty result gives an empty list.
            @Override
            protected void queryEmptyReal(String hint) {
            }
        });
        return list;
    }
}
