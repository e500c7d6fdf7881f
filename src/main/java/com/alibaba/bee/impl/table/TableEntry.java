package com.alibaba.bee.impl.table;

import android.database.Cursor;

import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.lang.reflect.Field;

/**
 * A row of a table whose columns are the entry's @DBColumn fields. bindArgs binds the columns
 * other than _id, in column order from index 1, as DatabaseUtils' insert and replace statements
 * expect; fillWithCursor reads every column the cursor holds.
 */
public abstract class TableEntry {

    public static String[] getColumnNames(Class<? extends TableEntry> clazz) {
        return DatabaseUtils.getColumnNames(clazz);
    }

    public void bindArgs(SQLiteStatement statement) {
        ColumnType[] columns = DatabaseUtils.getTableInfo(getClass()).getColumnTypes();
        try {
            for (int i = 1; i < columns.length; i++) {
                Field f = columns[i].getField();
                Object value = f.get(this);
                if (value == null) {
                    statement.bindNull(i);
                } else if (value instanceof Boolean) {
                    statement.bindLong(i, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    statement.bindDouble(i, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    statement.bindLong(i, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    statement.bindBlob(i, (byte[]) value);
                } else {
                    statement.bindString(i, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void fillWithCursor(Cursor cursor) {
        ColumnType[] columns = DatabaseUtils.getTableInfo(getClass()).getColumnTypes();
        try {
            for (int i = 1; i < columns.length; i++) {
                int index = cursor.getColumnIndex(columns[i].getName());
                if (index < 0) {
                    continue;
                }
                Field f = columns[i].getField();
                Class<?> type = f.getType();
                boolean isNull = cursor.isNull(index);
                if (type == long.class) {
                    f.setLong(this, cursor.getLong(index));
                } else if (type == int.class) {
                    f.setInt(this, cursor.getInt(index));
                } else if (type == short.class) {
                    f.setShort(this, cursor.getShort(index));
                } else if (type == byte.class) {
                    f.setByte(this, (byte) cursor.getInt(index));
                } else if (type == boolean.class) {
                    f.setBoolean(this, cursor.getInt(index) != 0);
                } else if (type == double.class) {
                    f.setDouble(this, cursor.getDouble(index));
                } else if (type == float.class) {
                    f.setFloat(this, cursor.getFloat(index));
                } else if (isNull) {
                    f.set(this, null);
                } else if (type == Long.class) {
                    f.set(this, cursor.getLong(index));
                } else if (type == Integer.class) {
                    f.set(this, cursor.getInt(index));
                } else if (type == Short.class) {
                    f.set(this, cursor.getShort(index));
                } else if (type == Byte.class) {
                    f.set(this, (byte) cursor.getInt(index));
                } else if (type == Boolean.class) {
                    f.set(this, cursor.getInt(index) != 0);
                } else if (type == Double.class) {
                    f.set(this, cursor.getDouble(index));
                } else if (type == Float.class) {
                    f.set(this, cursor.getFloat(index));
                } else if (type == byte[].class) {
                    f.set(this, cursor.getBlob(index));
                } else {
                    f.set(this, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
