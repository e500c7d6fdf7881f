/*
 * Stores one zoom level per document URL in a local SQLite table and reads it back. Callers
 * construct the helper with a Context, then call getZoomInfo and setZoomInfo, and finally call
 * close. The inner SQLiteOpenHelper creates the table on first use and recreates it on a version
 * change. ZoomInfo holds the column names that both the queries and the schema use.
 */
package emo.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class YozoDBHelper {
    private final static int DATABASE_VERSION = 1;
    private final static String DATABASE_ZOOM_INFO = "yozo_zoom_info.db";
    private final static String TABLE_NAME_ZOOM_INFO = "zoom_info";
    /**
     * Set to null by close, so any later get or set call throws NullPointerException.
     */
    private YozoZoomInfoDatabaseHelper zoomInfoHelper;

    public YozoDBHelper(Context context) {
        zoomInfoHelper = new YozoZoomInfoDatabaseHelper(context);
    }

    public void close() {
        zoomInfoHelper.close();
        zoomInfoHelper = null;
    }

    public int getZoomInfo(String url) {
        // Returns 0 when no row matches the URL. If several rows match, the first row returned
        // supplies the value. The URL is bound as a query argument instead of being spliced into
        // the SQL.
        int zoom = 0;
        String[] projection = { ZoomInfo.ZOOM };
        SQLiteDatabase db =  zoomInfoHelper.getReadableDatabase();
        String selection = ZoomInfo.URL + " = ?";
        String[] selectionArgs = { url };
        Cursor cursor = db.query(TABLE_NAME_ZOOM_INFO, projection, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    zoom = cursor.getInt(cursor.getColumnIndex(ZoomInfo.ZOOM));
                }
            } finally {
                cursor.close();
            }
        }

        return zoom;
    }

    public void setZoomInfo(String url, int zoom) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(ZoomInfo.ZOOM, zoom);
        values.put(ZoomInfo.MODIFY_TIME, now);
        String selection = ZoomInfo.URL + " = ?";
        String[] selectionArgs = { url };
        SQLiteDatabase db = zoomInfoHelper.getWritableDatabase();
        // Works as an upsert. First every row with this URL gets the new zoom and modify time.
        // Only if none was updated are the URL and create time added to the same values and a row
        // inserted. A first save therefore has create_time equal to modify_time, and later saves
        // change only zoom and modify_time.
        int number = db.update(TABLE_NAME_ZOOM_INFO, values, selection, selectionArgs);
        if (number == 0) {
            values.put(ZoomInfo.URL, url);
            values.put(ZoomInfo.CREATE_TIME, now);
            db.insert(TABLE_NAME_ZOOM_INFO, null, values);
        }
    }

    static class YozoZoomInfoDatabaseHelper extends SQLiteOpenHelper {
        public YozoZoomInfoDatabaseHelper(Context context) {
            super(context, DATABASE_ZOOM_INFO, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder(200);
            // _ID is an INTEGER PRIMARY KEY, which SQLite fills in on insert. sub_key defaults to
            // 0 and neither method here writes it.
            sb.append("CREATE TABLE ").append(TABLE_NAME_ZOOM_INFO).append(" (")
                    .append(ZoomInfo._ID + " INTEGER, ")
                    .append(ZoomInfo.URL + " TEXT, ")
                    .append(ZoomInfo.SUB_KEY + " INTEGER DEFAULT 0, ")
                    .append(ZoomInfo.ZOOM + " INTEGER, ")
                    .append(ZoomInfo.CREATE_TIME + " INTEGER, ")
                    .append(ZoomInfo.MODIFY_TIME + " INTEGER, ")
                    .append("PRIMARY KEY (" + ZoomInfo._ID + ")")
                    .append(" )");
            db.execSQL(sb.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change drops the table, and with it every stored zoom level, before
            // rebuilding the schema.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ZOOM_INFO);
            onCreate(db);
        }
    }

    /**
     * _ID comes from BaseColumns. The instance fields mirror the columns, but the helper reads and
     * writes only through the name constants.
     */
    public static final class ZoomInfo implements BaseColumns {

        public long id;
        public String url;
        public int sub_key;
        public int zoom;
        public long create_time;
        public long modify_time;

        public static final String URL = "url";
        public static final String SUB_KEY = "sub_key";
        public static final String ZOOM = "zoom";
        public static final String CREATE_TIME = "create_time";
        public static final String MODIFY_TIME = "modify_time";
    }
}
