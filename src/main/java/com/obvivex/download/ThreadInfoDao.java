/*
 * Stores per-thread download progress as rows of DOWNLOAD_THREAD_INFO keyed by tag and id, holding
 * uri, start, end and finished values. As the database helper callback it creates the table, and
 * on upgrade it drops and recreates it, which discards saved progress. Writes insert a row, update
 * the finished value of one tag and id, or delete every row of a tag. Reads test whether a tag and
 * id exist, or load all rows of a tag as ThreadInfo objects. Each operation fetches the database
 * afresh from BaseDao.
 */
package com.obvivex.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadDao;
import unnamed.Logger;
import unnamed.ThreadInfo;

public class ThreadInfoDao extends BaseDao<ThreadInfo> implements DownloadDao {
    private static final String logTag = ThreadInfoDao.class.getSimpleName();

    public ThreadInfoDao(Context context) {
        super(context);
    }

    /**
     * _ID is the row key, while id and tag carry no uniqueness constraint, so the same pair can
     * appear in several rows. A failed create is only logged.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder()
                .append("CREATE TABLE DOWNLOAD_THREAD_INFO(_ID INTEGER PRIMARY KEY,id INTEGER,tag TEXT,uri TEXT,start LONG,end LONG,finished LONG)");
        try {
            db.execSQL(sb.toString());
        } catch (Exception e) {
            Logger.log(logTag, "onCreate exception:" + e);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder()
                .append("DROP TABLE IF EXISTS DOWNLOAD_THREAD_INFO");
        try {
            db.execSQL(sb.toString());
        } catch (Exception e) {
            Logger.log(logTag, "onUpdate exception:" + e);
        }
        // Rebuilds an empty table even if the drop threw, since that error is only logged.
        onCreate(db);
    }

    /**
     * 从Cursor中解析出ThreadInfo，不关闭Cursor
     */
    private static ThreadInfo readThreadInfo(Cursor cursor) {
        // Reads only the row the cursor currently points at. It returns null only for a null or
        // empty cursor. A column that is absent from the result leaves that ThreadInfo field at
        // its default.
        ThreadInfo threadInfo = null;

        // 从Cursor中解析出ThreadInfo
        if (cursor != null && cursor.getCount() > 0) {
            threadInfo = new ThreadInfo();
            int idIndex = cursor.getColumnIndex("id");
            if (idIndex >= 0) {
                threadInfo.setId(cursor.getInt(idIndex));
            }
            int tagIndex = cursor.getColumnIndex("tag");
            if (tagIndex >= 0) {
                threadInfo.setTag(cursor.getString(tagIndex));
            }
            int uriIndex = cursor.getColumnIndex("uri");
            if (uriIndex >= 0) {
                threadInfo.setUri(cursor.getString(uriIndex));
            }
            int startIndex = cursor.getColumnIndex("start");
            if (startIndex >= 0) {
                threadInfo.setStart(cursor.getLong(startIndex));
            }
            int endIndex = cursor.getColumnIndex("end");
            if (endIndex >= 0) {
                threadInfo.setEnd(cursor.getLong(endIndex));
            }
            int finishedIndex = cursor.getColumnIndex("finished");
            if (finishedIndex >= 0) {
                threadInfo.setFinished(cursor.getLong(finishedIndex));
            }
        }

        return threadInfo;
    }

    @Override
    public final void insert(ThreadInfo threadInfo) {
        // A null argument is ignored without any error. Nothing checks for an existing tag and id
        // row first, so a repeated insert adds a duplicate.
        if (threadInfo != null) {
            ContentValues cv = new ContentValues();
            cv.put("id", threadInfo.getId());
            cv.put("tag", threadInfo.getTag());
            cv.put("uri", threadInfo.getUri());
            cv.put("start", threadInfo.getStart());
            cv.put("end", threadInfo.getEnd());
            cv.put("finished", threadInfo.getFinished());

            SQLiteDatabase db = getDatabase();
            db.insert("DOWNLOAD_THREAD_INFO", null, cv);
        }
    }

    @Override
    public final void deleteByTag(String tag) {
        SQLiteDatabase db = getDatabase();
        // Removes the rows of every thread under this tag, not just one.
        db.delete("DOWNLOAD_THREAD_INFO", "tag=?", new String[] { tag });
    }

    @Override
    public final void updateFinished(String tag, int id, long finished) {
        // A null or empty tag does nothing. If no row matches, the update changes zero rows and
        // does not insert one.
        if (!TextUtils.isEmpty(tag)) {
            ContentValues cv = new ContentValues();
            cv.put("finished", finished);
            String where = "tag = ? and id = ? ";
            String[] whereArgs = new String[] { tag , String.valueOf(id)};

            SQLiteDatabase db = getDatabase();
            db.update("DOWNLOAD_THREAD_INFO", cv, where, whereArgs);
        }
    }

    @Override
    public final boolean exists(String tag, int id) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "DOWNLOAD_THREAD_INFO",
                    null,
                    "id = ? and tag = ?",
                    new String[]{ String.valueOf(id), tag },
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToNext()) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final List<ThreadInfo> queryByTag(String tag) {
        // The two outcomes differ: no matching rows give an empty list, while an exception during
        // the query gives null, so callers can tell "nothing saved" from "query failed".
        List<ThreadInfo> threadInfos = null;
        Cursor cursor = null;
        try {
            threadInfos = new ArrayList<>();
            SQLiteDatabase db = getDatabase();
            cursor = db.query("DOWNLOAD_THREAD_INFO",
                    null,
                    "tag = ?",
                    new String[]{ tag },
                    null,
                    null,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // readThreadInfo cannot return null here, because the loop only runs while the
                    // cursor holds rows.
                    threadInfos.add(readThreadInfo(cursor));
                }
            }
        } catch (Exception e) {
            Logger.log(logTag, "getThreadInfosByTag exception:" + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return threadInfos;
    }

}
