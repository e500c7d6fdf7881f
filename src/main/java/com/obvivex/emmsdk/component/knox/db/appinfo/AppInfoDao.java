/*
 * Keeps one row per package in a SQLite table of text columns behind the KnoxItemStore operations.
 * applyItem and revokeItem both look the package up first with queryByPackage: applyItem inserts
 * only when no row exists, revokeItem updates the status only when one does. readRow turns a
 * cursor row into a KnoxAppRecord. Errors in table setup and writes are logged and reported as
 * false rather than thrown.
 */
package com.obvivex.emmsdk.component.knox.db.appinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.db.dao.BaseDAO;
import com.obvivex.emmsdk.component.knox.model.KnoxAppRecord;

import java.util.List;

import unnamed.KnoxItemStore;
import unnamed.SdkLogger;

public class AppInfoDao extends BaseDAO implements KnoxItemStore {

    private static final String TAG = AppInfoDao.class.getSimpleName();
    
    private static final String TABLE_NAME = "knox_app_info";

    public AppInfoDao( Context context ) {
        super(context);
    }

    @Override
    public void createTable( SQLiteDatabase db ) {
        StringBuilder sql = new StringBuilder();
        // No primary key or unique constraint, so one row per package depends on the lookup in
        // applyItem.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
                .append("(").append("pak_name").append(" TEXT NOT NULL,")
                .append("app_version").append(" TEXT,")
                .append("app_name").append(" TEXT,")
                .append("app_status").append(" TEXT)");

        try {
            db.execSQL(sql.toString());
        } catch ( Exception e ) {
            SdkLogger.error(TAG, "exception:" + e);
        }
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        // Databases older than version 100 lose this table and its rows; newer ones keep it
        // because createTable uses IF NOT EXISTS.
        if ( oldVersion < 100 ) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            } catch ( Exception e ) {
                SdkLogger.error(TAG, "exception:" + e);
            }
        }

        createTable(db);
    }

    @Override
    public final List<KnoxAppRecord> listItems() {
        return queryAll(TABLE_NAME, "pak_name desc", "pak_name", "app_version", "app_name", "app_status");
    }
    
    /**
     * Returns null for a null or empty name; callers treat null and an empty list alike.
     */
    private List<KnoxAppRecord> queryByPackage(String packageName) {
        List<KnoxAppRecord> ls = null;
        if (TextUtils.isEmpty(packageName)) {
            return ls;
        }
        
        Cursor c = null;
        try {
            SQLiteDatabase db = openWritableDatabase();
            c = db.query(TABLE_NAME, new String[]{ "pak_name", "app_version", "app_name",
                    "app_status" }, "pak_name=?", new String[]{ packageName }, null, null, null);
            // The cursor is put on its first row before readAll gets it, and it is closed in
            // finally even if reading throws.
            if (c != null) {
                c.moveToFirst();
            }
            
            ls = readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        
        return ls;
    }

    @Override
    public final boolean applyItem( KnoxAppRecord record ) {
    	boolean result = false;
    	// A null record throws here, outside the try. An existing row is never overwritten:
    	// applying version 2 of a stored package returns false and the stored version stays.
    	List<KnoxAppRecord> lastRecords = queryByPackage(record.getPackageName());
        if (lastRecords == null || lastRecords.isEmpty()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("pak_name", record.getPackageName());
                cv.put("app_version", record.getAppVersion());
                cv.put("app_name", record.getAppName());
                cv.put("app_status", record.getAppStatus());

                long id = openWritableDatabase().insert(TABLE_NAME, null, cv);
                // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise.
                if (id > -1)
                	result = true;
            } catch (Exception e) {
                SdkLogger.error(TAG, "exception:" + e);
            }
        }
        
        return result;
    }

    @Override
    public final boolean revokeItem( KnoxAppRecord record ) {
        boolean result = true;
        List<KnoxAppRecord> lastRecords = queryByPackage(record.getPackageName());
        if (lastRecords != null && !lastRecords.isEmpty()) {
            try {
                // Only the status changes; the stored version and name are kept.
                ContentValues cv = new ContentValues();
                cv.put("pak_name", record.getPackageName());
                cv.put("app_status", record.getAppStatus());

                int count = openWritableDatabase().update(TABLE_NAME, cv, "pak_name=?", new String[]{ record.getPackageName() });
                if (count < 0) {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
                SdkLogger.error(TAG, "exception:" + e);
            }
        } else {
            // No row for the package counts as failure.
            result = false;
        }

        return result;
    }

    @Override
    protected Object readRow( Cursor c ) {
        KnoxAppRecord r = null;
        // A null or empty cursor yields null; a column missing from the cursor gives index -1 and
        // leaves that field unset.
        if ( c != null && c.getCount() > 0 ) {
            r = new KnoxAppRecord();
            int index = c.getColumnIndex("pak_name");
            if ( index >= 0 ) {
                r.setPackageName(c.getString(index));
            }
            index = c.getColumnIndex("app_version");
            if ( index >= 0 ) {
                r.setAppVersion(c.getString(index));
            }
            index = c.getColumnIndex("app_name");
            if ( index >= 0 ) {
                r.setAppName(c.getString(index));
            }
            index = c.getColumnIndex("app_status");
            if ( index >= 0 ) {
                r.setAppStatus(c.getString(index));
            }

        }
        return r;
    }
}
