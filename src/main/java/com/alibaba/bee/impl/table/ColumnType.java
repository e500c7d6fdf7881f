package com.alibaba.bee.impl.table;

import java.lang.reflect.Field;

/**
 * One column of a table: its name, SQLite type and the entry field it maps to (null for _id).
 */
public class ColumnType {
    private final String mName;
    private final String mSqlType;
    private final boolean mNullable;
    private final Field mField;

    public ColumnType(String name, String sqlType, boolean nullable, Field field) {
        mName = name;
        mSqlType = sqlType;
        mNullable = nullable;
        mField = field;
    }

    public String getName() {
        return mName;
    }

    public String getSqlType() {
        return mSqlType;
    }

    public boolean isNullable() {
        return mNullable;
    }

    public Field getField() {
        return mField;
    }
}
