/*
 * Stores app_stra records in a SQLite table, each with an integer id, a stra_no, a stra_name and a
 * stra_type, and maps rows to AppStraModel objects. Lookups filter on stra_type, alone or with
 * stra_no, and return null without querying when a key is not positive. toModel turns the current
 * cursor row into a model, and readRow hands the same mapping to BaseDAO. save keys records by the
 * stra_no and stra_type pair rather than id, while delete goes by id. clear, or an onUpgrade from
 * a version under 100, drops and recreates the table, losing all rows.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvivex.emmsdk.base.model.AppStraModel;

import java.util.List;

import unnamed.AppStraDao;
import unnamed.Logger8;

public class AppStraDAOImpl extends BaseDAO implements AppStraDao {
    private final static String TAG = AppStraDAOImpl.class.getSimpleName();

    @Override
    protected Object readRow(Cursor cursor) {
        return toModel(cursor);
    }

    public AppStraDAOImpl(Context context) {
        super(context);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // A plain CREATE TABLE with no IF NOT EXISTS: if app_stra already exists, execSQL throws
        // and the error is only logged.
        sql.append("CREATE TABLE app_stra(id INTEGER PRIMARY KEY,stra_no INTEGER,stra_name TEXT,stra_type INTEGER)");
        try {

            db.execSQL(sql.toString());
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion,
                          int newVersion) {
        // newVersion is not used. Any oldVersion below 100, including the 0 passed by clear, drops
        // the table with its rows and rebuilds it empty.
        if (oldVersion < 100) {
            try {
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS app_stra");
            } catch (Exception e) {
                Logger8.error(TAG, "exception:" + e);
            }
            createTable(sqliteDatabase);
        }
    }

    /**
     * Reads the row the cursor currently points at, so callers move it first. Returns null for a
     * null or empty cursor, and columns absent from the projection leave the model's field at its
     * default.
     */
    protected AppStraModel toModel(Cursor cursor) {
        AppStraModel appStra = null;
        if (cursor != null && cursor.getCount() > 0) {
            appStra = new AppStraModel();
            int idx = cursor.getColumnIndex("id");
            if (idx >= 0) {
                appStra.setId(cursor.getInt(idx));
            }

            idx = cursor.getColumnIndex("stra_no");
            if (idx >= 0) {
                appStra.setStra_no(cursor.getInt(idx));
            }

            idx = cursor.getColumnIndex("stra_name");
            if (idx >= 0) {
                appStra.setStra_name(cursor.getString(idx));
            }

            idx = cursor.getColumnIndex("stra_type");
            if (idx >= 0) {
                appStra.setStra_type(cursor.getInt(idx));
            }
        }
        return appStra;
    }

    @Override
    public List<AppStraModel> findAll(int straType) {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<AppStraModel> records = null;
        // A non-positive type returns null, not an empty list, so callers must check for null.
        if (straType <= 0) {
            return records;
        }
        try {
            db = openWritableDatabase();
            c = db.query("app_stra", new String[]{"id", "stra_no", "stra_name", "stra_type"},
                    "stra_type=?",
                    new String[]{String.valueOf(straType)}, null, null, null);
            if (c != null) {
                c.moveToFirst();
            }
            // The cursor is moved to the first row before readAll, and the finally closes it even
            // when reading throws.
            records = readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return records;
    }

    @Override
    public AppStraModel findOne(int straNo, int straType) {
        SQLiteDatabase db = null;
        Cursor c = null;
        AppStraModel ent = null;
        // A zero or negative value for either key returns null without opening the database. With
        // several matching rows, only the first becomes the model.
        if (straType <= 0 || straNo <= 0) {
            return ent;
        }
        try {
            db = openWritableDatabase();

            c = db.query(
                    "app_stra",
                    new String[]{"id", "stra_no", "stra_name", "stra_type"},
                    "stra_type=?"
                            + " and "
                            + "stra_no=?",
                    new String[]{String.valueOf(straType),
                            String.valueOf(straNo)}, null, null, null);
            if (c != null) {

                c.moveToFirst();
            }

            ent = toModel(c);

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return ent;
    }

    // Updates the row with the same stra_no and stra_type if one exists, otherwise inserts a new one
    @Override
    public int save(AppStraModel appStra) {
        // Returns -1 for null input. Otherwise the update path gives the count of changed rows and
        // the insert path the new row id, or -1 if SQLiteDatabase.insert fails.
        int id = -1;
        if (appStra == null) {
            return id;
        }

        // Lookup goes through findOne, so a record with a non-positive stra_no or stra_type is
        // never found and is always inserted as a new row.
        AppStraModel old = findOne(appStra.getStra_no(),
                appStra.getStra_type());
        if (old != null) {

            ContentValues values = new ContentValues();
            values.put("stra_no", appStra.getStra_no());
            values.put("stra_name", appStra.getStra_name());
            values.put("stra_type", appStra.getStra_type());
            SQLiteDatabase db = openWritableDatabase();

            // The WHERE clause matches both stra_no and stra_type, so only rows of this type are
            // updated. Here id becomes the count of changed rows, not a row id.
            id = db.update("app_stra", values,
                    "stra_no=? and stra_type=?", new String[]{"" + appStra.getStra_no(),
                            "" + appStra.getStra_type()});

        } else {
            ContentValues values = new ContentValues();
            values.put("stra_no", appStra.getStra_no());
            values.put("stra_name", appStra.getStra_name());
            values.put("stra_type", appStra.getStra_type());

            id = (int) openWritableDatabase().insert(
                    "app_stra", null, values);

        }
        return id;
    }

    @Override
    public boolean delete(AppStraModel appStra) {
        boolean result = false;
        // Records without a positive id are not looked up and return false.
        if (appStra != null && appStra.getId() > 0) {
            result = deleteById(appStra.getId());
        }
        return result;

    }

    @Override
    public void close() {
        // Does nothing; the database from openWritableDatabase is left open.
        return;
    }

    public boolean deleteById(int id) {
        SQLiteDatabase db = openWritableDatabase();
        int rowsAffected = db.delete("app_stra",
                "id=?", new String[]{String.valueOf(id)});

        // True when at least one row had this id.
        return rowsAffected > 0 ? true : false;
    }

    @Override
    public void clear() {
        SQLiteDatabase db = openWritableDatabase();
        // oldVersion 0 takes the under-100 branch of onUpgrade, so app_stra is dropped and
        // recreated empty.
        onUpgrade(db, 0, 0);
        return;
    }
}
