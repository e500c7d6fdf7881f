/*
 * Stores saved recordings in one SQLite table, saved_recordings, created at schema version 1. Each
 * row holds a name, a file path, a medialid, a length and an insertion time. insertRecording
 * writes a row stamped with the current time and then notifies a shared listener.
 * getRecordingCount counts the rows, and updateMediaId sets medialid on every row matching a file
 * path.
 */
package com.alibaba.taurus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import unnamed.RecordingListener;

public class DBHelper extends SQLiteOpenHelper {

    private Context context;
    private SQLiteDatabase database;
    /**
     * Static, so one listener is shared by all helper instances.
     */
    private static RecordingListener listener;

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase
                .execSQL("CREATE TABLE saved_recordings (_id INTEGER PRIMARY KEY,recording_name TEXT,file_path TEXT,medialid TEXT,length INTEGER ,time_added INTEGER )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public DBHelper(Context context) {
        super(context, "saved_recordings.db", null, 1);
        this.context = context;
    }



    /**
     * Counts by fetching only the _id column of every row and taking the cursor's row count. The
     * cursor is closed before returning.
     */
    public int getRecordingCount() {
        int count;

        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = {
                "_id"
        };

        Cursor c = db.query("saved_recordings", columns, null, null, null, null, null);
        count = c.getCount();
        c.close();
        return count;
    }


    /**
     * Returns the new row id, or -1 if SQLite rejects the insert. The listener is told after the
     * insert attempt either way.
     */
    public long insertRecording(String mRecordName, String mFilePath, long mLength, String medialid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("recording_name", mRecordName);
        cv.put("file_path", mFilePath);
        cv.put("medialid", medialid);
        cv.put("length", mLength);
        cv.put("time_added", System.currentTimeMillis());
        long rowId = db.insert("saved_recordings", null, cv);
        if (listener!=null){
            listener.onRecordingAdded();
        }
        return rowId;
    }

    /**
     * Updates every row with that file path, so duplicate paths all get the same medialid. Any
     * exception is logged and swallowed, so callers cannot tell whether the update happened.
     */
    public void updateMediaId(String file_path, String medialid){
        try {
            database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            String whereClause = "file_path =? ";
            String[] whereValue = {file_path};
            contentValues.put("medialid", medialid);
            database.update("saved_recordings", contentValues, whereClause, whereValue);
            database.close();
        }catch (Exception e){
            Log.i("checkException",": "+ e.toString());
        }

    }
}
