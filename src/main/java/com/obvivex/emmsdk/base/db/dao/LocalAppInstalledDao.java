/*
 * Persists LocalAppInstalledModel rows in LOCAL_APP_INSTALLED. Rows are looked up by package name
 * or listed in ID order, and are changed or removed by ID. Reads map rows through cursorToModel,
 * directly in findByPkgName and through BaseDAO.queryAll in findAll. A model needs the ID from a
 * read before update or deleteById can match it.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;

import java.util.List;

import unnamed.PolicyDbHelper;
import unnamed.Logger8;

/**
 * Stores one row per recorded package. ID is assigned by AUTOINCREMENT and is the key used by
 * update and deleteById.
 */
public class LocalAppInstalledDao extends BaseDAO<LocalAppInstalledModel> {


    private static final String TABLE_LOCAL_APP_INSTALLED = "LOCAL_APP_INSTALLED";

    private static final String TABLE_COLUMN_ID = "ID";
    private static final String TABLE_COLUMN_PKG_NAME = "PKG_NAME";
    private static final String TABLE_COLUMN_CLASS = "CLASS";
    /**
     * Serves as both the constant and the column name; the column is literally called DomainType.
     */
    private static final String DomainType = "DomainType";

    public LocalAppInstalledDao(Context context) {
        super(context);
    }

    @Override
    public void createTable(SQLiteDatabase db) {

        StringBuffer sql = new StringBuffer(
                "CREATE TABLE IF NOT EXISTS "
                        + TABLE_LOCAL_APP_INSTALLED + "(")
                .append(TABLE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ")
                .append("," + TABLE_COLUMN_PKG_NAME + " TEXT NOT NULL")

                .append("," + TABLE_COLUMN_CLASS + " INTEGER")
                .append("," + DomainType + " INTEGER")
                .append(")");
        Logger8.info("LocalAppInstalledDao", "exec sql:"
                + sql.toString());
        // Not wrapped in a try, so SQL errors reach the caller; IF NOT EXISTS makes a repeat run a
        // no-op.
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 100 the table is dropped and recreated with every column, losing the
        // stored rows.
        if (oldVersion < 100) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_APP_INSTALLED);
            } catch (Exception e) {
                Logger8.error("LocalAppInstalledDao", "exception:" + e);
            }
            createTable(db);
        }
        // Example: an upgrade from 100 to 101 skips the drop and adds CLASS or DomainType only if
        // absent. When old and new versions match, no column is checked.
        if(oldVersion != newVersion){
            addColumnIfMissing(db, TABLE_COLUMN_CLASS);
            addColumnIfMissing(db, DomainType);
        }
    }

    private void addColumnIfMissing(final SQLiteDatabase db, final String column) {
        if(!PolicyDbHelper.columnExists(db, TABLE_LOCAL_APP_INSTALLED, column)) {
            // Every column added this way is INTEGER, so this helper fits only integer columns.
            final String sql = "ALTER TABLE " + TABLE_LOCAL_APP_INSTALLED + " ADD " + column + " INTEGER";
            Logger8.info("LocalAppInstalledDao", "update table:" + sql);
            db.execSQL(sql);
        }
    }

    @Override
    public LocalAppInstalledModel readRow(Cursor cursor) {
        return cursorToModel(cursor);
    }

    /**
     * Returns null for a null or empty cursor; columns absent from the projection leave their
     * fields unset.
     */
    protected LocalAppInstalledModel cursorToModel(Cursor cur) {
        LocalAppInstalledModel model = null;
        if (cur != null && cur.getCount() > 0) {
            model = new LocalAppInstalledModel();
            int index = cur.getColumnIndex(TABLE_COLUMN_ID);
            if (index >= 0) {
                model.setId(cur.getInt(index));
            }
            index = cur.getColumnIndex(TABLE_COLUMN_PKG_NAME);
            if (index >= 0) {
                model.setPkg_name(cur.getString(index));
            }
            index = cur.getColumnIndex(TABLE_COLUMN_CLASS);
            if (index >= 0) {
                model.setAppClass(cur.getInt(index));
            }
            index = cur.getColumnIndex(DomainType);
            if (index >= 0) {
                model.setDomainType(cur.getInt(index));
            }
        }
        return model;
    }

    public boolean insert(LocalAppInstalledModel model) {
        ContentValues cv = new ContentValues();
        // ID is left out so AUTOINCREMENT assigns it. PKG_NAME is NOT NULL, so a null name makes
        // insert return -1 and this method return false.
        cv.put(TABLE_COLUMN_PKG_NAME, model.getPkg_name());
        cv.put(TABLE_COLUMN_CLASS, model.getAppClass());

        // Unlike update, this writes the domain type as given, including -1.
        cv.put(DomainType, model.getDomainType());
        SQLiteDatabase db = openWritableDatabase();

        long flag = db.insert(TABLE_LOCAL_APP_INSTALLED, null, cv);

        if (flag > -1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean update(LocalAppInstalledModel model) {
        ContentValues cv = new ContentValues();
        cv.put(TABLE_COLUMN_PKG_NAME, model.getPkg_name());
        cv.put(TABLE_COLUMN_CLASS, model.getAppClass());
        // -1 leaves the stored domain type untouched
        if (model.getDomainType() != -1) {
            cv.put(DomainType, model.getDomainType());
        }
        SQLiteDatabase db = openWritableDatabase();

        // Matches on ID only; an ID not in the table changes nothing and returns false.
        int count = db.update(TABLE_LOCAL_APP_INSTALLED, cv,
                TABLE_COLUMN_ID + "=?",
                new String[]{"" + model.getId()});
        if (count < 1) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns the first row whose PKG_NAME matches, or null when none matches or the query throws.
     */
    public LocalAppInstalledModel findByPkgName(String pkgName){
        LocalAppInstalledModel model = null;
        try {
            SQLiteDatabase db = openWritableDatabase();

            Cursor cursor = db.query(TABLE_LOCAL_APP_INSTALLED, new String[]{TABLE_COLUMN_ID,
                            TABLE_COLUMN_PKG_NAME, TABLE_COLUMN_CLASS, DomainType},
                    TABLE_COLUMN_PKG_NAME + " =?", new String[]{pkgName}, null, null, null);
            if(cursor != null){
                if(cursor.moveToFirst()){
                    model = cursorToModel(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger8.error("LocalAppInstalledDao", "findByPkgName error:" + e);
        }
        return model;
    }

    public boolean deleteById(int id){
        SQLiteDatabase db = openWritableDatabase();
        int count = db.delete(TABLE_LOCAL_APP_INSTALLED, TABLE_COLUMN_ID + "=?",
                new String[]{String.valueOf(id)});
        // True only when a row with this ID was removed.
        return count > 0;
    }

    public void deleteAll(){
        SQLiteDatabase db = openWritableDatabase();
        db.delete(TABLE_LOCAL_APP_INSTALLED, null, null);
    }

    public List<LocalAppInstalledModel> findAll(){
        // Sorted by ID ascending, which is insertion order under AUTOINCREMENT. Returns null on a
        // query error and an empty list for an empty table.
        return queryAll(TABLE_LOCAL_APP_INSTALLED, TABLE_COLUMN_ID,
                TABLE_COLUMN_ID, TABLE_COLUMN_PKG_NAME, TABLE_COLUMN_CLASS,
                DomainType);
    }

    public void release(){
    }


}
