/*
 * Base for the table DAOs. Subclasses supply readRow, which turns the cursor's current row into a
 * model. The shared helpers open the database and walk a cursor from its first row, calling
 * readRow once per row to build a list.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDbConfig;
import unnamed.DaoBase;
import unnamed.Logger8;

public abstract class BaseDAO<T> implements DaoBase.FilterHandler {
    private final static String logTag = BaseDAO.class.getSimpleName();

    /**
     * Must read only the row the cursor is on and leave its position alone, because readRows does
     * the moving.
     */
    protected abstract T readRow(Cursor cursor);

    private final Context context;

    public BaseDAO(Context context) {
        this.context = context;
    }

    protected SQLiteDatabase openWritableDatabase() {
        return DaoBase.getHelper(context, AppDbConfig.getInstance()).getWritableDatabase();
    }

    protected List<T> readAll(Cursor cursor) {
        int quantity = cursor.getCount();
        return readRows(cursor, quantity);
    }

    private List<T> readRows(Cursor cursor, int noOfRows) {
        List<T> records = new ArrayList<T>();
        cursor.moveToFirst();
        // Stops at whichever comes first, the end of the cursor or noOfRows; an empty cursor
        // yields an empty list.
        for (int i = 0; !cursor.isAfterLast() && i < noOfRows; i++) {
            T t = readRow(cursor);
            records.add(t);
            cursor.moveToNext();
        }
        return records;
    }

    protected List<T> queryAll(String tableName, String sortOrderField,
                             String... columns) {
        Cursor cur = null;
        try {
            SQLiteDatabase db = openWritableDatabase();

            // Returns null, not an empty list, when the query or any readRow call throws.
            cur = db.query(tableName, columns, null, null, null, null, sortOrderField);
            return readAll(cur);
        } catch (Exception e) {
            Logger8.error(logTag, "exception:" + e);

        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return null;

    }

}
