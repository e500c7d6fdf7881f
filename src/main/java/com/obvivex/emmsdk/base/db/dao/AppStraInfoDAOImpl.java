/*
 * Stores app_stra_info rows, which tie an app (app_id, pak_name, app_version, app_name) to a
 * stra_id, stra_no and stra_type, and maps them to AppStraInfoModel objects. Finders filter by
 * package name and type, by type and number, by stra_id or by stra_no. Each finder returns null
 * without querying when its guarded key is empty or not positive, and builds its list with readAll
 * over a cursor moved to its first row. save chooses insert or update by the model id, and
 * insertModel checks findOne first to refuse a second row for the same app_id and stra_id pair.
 * clear, or an onUpgrade from below version 100, drops and recreates the table.
 */
package com.obvivex.emmsdk.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppStraInfoModel;

import java.util.List;

import unnamed.AppStraInfoDao;
import unnamed.Logger8;

public class AppStraInfoDAOImpl extends BaseDAO implements AppStraInfoDao {
    private final static String TAG = AppStraInfoDAOImpl.class.getSimpleName();

    /**
     * Projection for every query here. toModel only sets fields whose column is in the cursor, so
     * a column left out of this list leaves that field at its default.
     */
    private static final String[] COLUMNS = new String[]{"id",
            "stra_id", "stra_no",
            "stra_type", "pak_name",
            "app_id", "app_version",
            "app_name"};

    @Override
    protected Object readRow(Cursor cursor) {
        return toModel(cursor);
    }

    public AppStraInfoDAOImpl(Context context) {
        super(context);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // pak_name is NOT NULL, so storing a model without a package name fails. A plain CREATE
        // TABLE throws if the table already exists, and that error is only logged.
        sql.append("CREATE TABLE app_stra_info(id INTEGER PRIMARY KEY,stra_id INTEGER,stra_no INTEGER,stra_type INTEGER,app_id INTEGER,pak_name TEXT NOT NULL,app_version TEXT,app_name TEXT)");
        try {

            db.execSQL(sql.toString());
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion,
                          int newVersion) {
        // Any oldVersion below 100 discards all rows by dropping the table and calling
        // createTable; newVersion is not used.
        if (oldVersion < 100) {
            try {
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS app_stra_info");
            } catch (Exception e) {
                Logger8.error(TAG, "exception:" + e);
            }
            createTable(sqliteDatabase);
        }
    }

    /**
     * Maps only the current row, so callers position the cursor first; returns null for a null or
     * empty cursor.
     */
    protected AppStraInfoModel toModel(Cursor cursor) {
        AppStraInfoModel appStraInfo = null;
        if (cursor != null && cursor.getCount() > 0) {
            appStraInfo = new AppStraInfoModel();
            int idx = cursor.getColumnIndex("id");
            if (idx >= 0) {
                appStraInfo.setId(cursor.getInt(idx));
            }

            idx = cursor.getColumnIndex("stra_id");
            if (idx >= 0) {
                appStraInfo.setStra_id(cursor.getInt(idx));
            }

            idx = cursor.getColumnIndex("stra_no");
            if (idx >= 0) {
                appStraInfo.setStra_no(cursor.getInt(idx));
            }

            idx = cursor.getColumnIndex("stra_type");
            if (idx >= 0) {
                appStraInfo.setStra_type(cursor.getInt(idx));
            }

            idx = cursor.getColumnIndex("pak_name");
            if (idx >= 0) {
                appStraInfo.setPak_name(cursor.getString(idx));
            }
            idx = cursor.getColumnIndex("app_id");
            if (idx >= 0) {
                appStraInfo.setApp_id(cursor.getInt(idx));
            }

            idx = cursor.getColumnIndex("app_version");
            if (idx >= 0) {
                appStraInfo.setApp_version(cursor.getString(idx));
            }

            idx = cursor.getColumnIndex("app_name");
            if (idx >= 0) {
                appStraInfo.setApp_name(cursor.getString(idx));
            }
        }
        return appStraInfo;
    }

    @Override
    public List<AppStraInfoModel> findByName(String string, int straType) {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<AppStraInfoModel> records = null;
        // An empty package name or a non-positive type returns null. pak_name is compared with =,
        // which under SQLite's default collation is exact and case-sensitive.
        if (TextUtils.isEmpty(string) || straType <= 0) {
            return records;
        }
        try {
            db = openWritableDatabase();
            c = db.query("app_stra_info", COLUMNS,
                    "pak_name=?" + " and "
                            + "stra_type=?",
                    new String[]{string, String.valueOf(straType)}, null, null,
                    null);
            if (c != null) {
                c.moveToFirst();
            }
            records = readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return records;
    }

    @Override
    public List<AppStraInfoModel> findByTypeAndNo(int straType, int straNo) {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<AppStraInfoModel> records = null;
        // Only straType is guarded; a straNo of 0 or below is still queried and matched as given.
        if (straType <= 0) {
            return records;
        }
        try {
            db = openWritableDatabase();
            c = db.query("app_stra_info", COLUMNS,
                    "stra_type=?" + " and "
                            + "stra_no=?",
                    new String[]{String.valueOf(straType),
                            String.valueOf(straNo)}, null, null, null);
            if (c != null) {
                c.moveToFirst();
            }
            records = readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return records;
    }

    @Override
    public List<AppStraInfoModel> findByStraId(int straId) {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<AppStraInfoModel> records = null;
        // A non-positive straId returns null, not an empty list.
        if (straId <= 0) {
            return records;
        }
        try {
            db = openWritableDatabase();
            c = db.query("app_stra_info", COLUMNS,
                    "stra_id=?",
                    new String[]{String.valueOf(straId)}, null, null, null);
            if (c != null) {
                c.moveToFirst();
            }
            records = readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }


        return records;
    }

    @Override
    public int countByType(int straType) {
        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = openWritableDatabase();
            // Counts by loading the matching rows with the full projection. straType is not
            // checked, so 0 simply counts rows stored with type 0. The return inside try reads
            // getCount before the finally closes the cursor.
            c = db.query("app_stra_info", COLUMNS,
                    "stra_type=?",
                    new String[]{String.valueOf(straType)}, null, null, null);
            if (c != null) {
                return c.getCount();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return 0;

    }

    @Override
    public AppStraInfoModel findOne(int appId, int straId) {
        SQLiteDatabase db = null;
        Cursor c = null;
        AppStraInfoModel ent = null;
        // Only appId is guarded; straId is matched as given, and if several rows match, the first
        // is returned.
        if (appId <= 0) {
            return ent;
        }
        try {
            db = openWritableDatabase();

            c = db.query(
                    "app_stra_info",
                    COLUMNS,
                    "app_id=?" + " and "
                            + "stra_id=?",
                    new String[]{String.valueOf(appId),
                            String.valueOf(straId)}, null, null, null);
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

    // Inserts models without an id, updates the others
    @Override
    public boolean save(AppStraInfoModel appStraInfo) {
        // Exceptions from either path are logged and reported as false.
        boolean inserted = false;
        if (appStraInfo != null) {
            try {
                // An id of 0 or below means a new record. A positive id whose row no longer exists
                // goes to updateModel and returns false rather than inserting.
                if (appStraInfo.getId() <= 0) {
                    inserted = insertModel(appStraInfo);
                } else {
                    inserted = updateModel(appStraInfo);
                }
            } catch (Exception e) {
                Logger8.error(TAG, "exception:" + e);
            }
        }
        return inserted;
    }

    @Override
    public void close() {
        // Does nothing; the database stays open.
        return;
    }

    /**
     * Writes every column but id from the model, so each stored value is replaced, null fields
     * included.
     */
    public boolean updateModel(AppStraInfoModel model) {
        boolean result = false;
        if (model != null
                && model.getId() > 0) {
            ContentValues values = new ContentValues();
            values.put("stra_id", model.getStra_id());
            values.put("stra_no", model.getStra_no());
            values.put("stra_type", model.getStra_type());
            values.put("app_id", model.getApp_id());
            values.put("pak_name", model.getPak_name());
            values.put("app_version", model.getApp_version());
            values.put("app_name", model.getApp_name());
            SQLiteDatabase db = openWritableDatabase();
            int rowsAffected = db.update("app_stra_info", values,
                    "id=?", new String[]{""
                            + model.getId()});
            // False when no row has this id, since 0 rows affected fails the check.
            result = rowsAffected > 0;
        }
        return result;
    }

    public boolean insertModel(AppStraInfoModel appStraInfoModel) {
        boolean result = false;
        // An existing row with the same app_id and stra_id blocks the insert and returns false.
        // Because findOne returns null for appId <= 0, such models skip the duplicate check.
        if (appStraInfoModel != null && findOne(appStraInfoModel.getApp_id(), appStraInfoModel.getStra_id()) == null) {
            ContentValues values = new ContentValues();
            values.put("stra_id", appStraInfoModel.getStra_id());
            values.put("stra_no", appStraInfoModel.getStra_no());
            values.put("stra_type", appStraInfoModel.getStra_type());
            values.put("app_id", appStraInfoModel.getApp_id());
            values.put("pak_name", appStraInfoModel.getPak_name());
            values.put("app_version", appStraInfoModel.getApp_version());
            values.put("app_name", appStraInfoModel.getApp_name());
            SQLiteDatabase db = openWritableDatabase();
            // SQLiteDatabase.insert returns -1 on failure, such as a null pak_name against NOT
            // NULL, so any id of 0 or more counts as success.
            if (db.insert("app_stra_info", null, values) > -1) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean deleteByStraNo(int straNo) {
        boolean deleted = false;
        // Non-positive numbers delete nothing and return false. Otherwise every row with that
        // stra_no is removed, whatever its stra_type.
        if (straNo > 0) {
            try {
                SQLiteDatabase db = openWritableDatabase();
                int rowsAffected = db.delete("app_stra_info",
                        "stra_no=?",
                        new String[]{String.valueOf(straNo)});

                deleted = rowsAffected > 0;
            } catch (Exception e) {
                Logger8.error(TAG, "exception:" + e);
            }
        }
        return deleted;
    }

    @Override
    public void clear() {
        SQLiteDatabase db = openWritableDatabase();
        // oldVersion 0 falls into onUpgrade's under-100 branch, so the table is dropped and
        // recreated empty.
        onUpgrade(db, 0, 0);
        return;
    }

    @Override
    public List<AppStraInfoModel> findByStraNo(int straNo) {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<AppStraInfoModel> records = null;
        // A non-positive straNo returns null; otherwise rows of every stra_type with that number
        // are returned.
        if (straNo <= 0) {
            return records;
        }
        try {
            db = openWritableDatabase();
            c = db.query("app_stra_info", COLUMNS,
                    "stra_no=?",
                    new String[]{String.valueOf(straNo)}, null, null, null);
            if (c != null) {
                c.moveToFirst();
            }
            records = readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return records;
    }
}
