/*
 * Immutable bundle of query arguments, filled through the nested Builder, whose setters return the
 * builder so calls chain until build hands it to the private constructor. The table is the only
 * value required up front: it is given either as text or through the @Table annotation of a model
 * class. Every other field stays null until set, and the getters return it as it is. Arrays are
 * kept by reference, so changing columns or selectionArgs after build also changes what this
 * object returns.
 */
package com.tj.cn.commonutils.utils.dbhelper;

import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 一次数据库操作的参数：表名、列、条件(带 ? 参数)、排序、条数。
 */
public class SqlParam {
    private final String table;
    private final String[] columns;
    private final String selection;
    private final String[] selectionArgs;
    private final String orderBy;
    private final String limit;

    private SqlParam(Builder builder) {
        this.table = builder.table;
        this.columns = builder.columns;
        this.selection = builder.selection;
        this.selectionArgs = builder.selectionArgs;
        this.orderBy = builder.orderBy;
        this.limit = builder.limit;
    }

    public String getTable() {
        return table;
    }

    public String[] getColumns() {
        return columns;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }

    public static class Builder {
        private final String table;
        private String[] columns;
        private String selection;
        private String[] selectionArgs;
        private String orderBy;
        private String limit;

        /** 表名取自模型的 @Table */
        public Builder(Class<?> model) {
            // Throws NullPointerException when the class has no @Table annotation, since
            // getAnnotation then returns null.
            this(model.getAnnotation(Table.class).name());
        }

        public Builder(String table) {
            this.table = table;
        }

        public Builder columns(String[] columns) {
            this.columns = columns;
            return this;
        }

        public Builder selection(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            return this;
        }

        public Builder orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public Builder limit(String limit) {
            this.limit = limit;
            return this;
        }

        public SqlParam build() {
            return new SqlParam(this);
        }
    }
}
