/*
 * Looks up locally saved recordings in the saved_recordings table through a DBHelper. It maps a
 * media id to the row's _id and maps an _id back to its file_path. queryIdByMediaId reports an id
 * only when that row's file still exists on disk, and getKeyId wraps it so callers always get a
 * string. getFilePath serves playback. Each query opens the writable database, reads at most one
 * row, and closes the cursor and database before returning.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.taurus.db.DBHelper;
import com.mpaas.framework.adapter.api.MPFramework;

import java.io.File;

public class AudioDbHelper {

    /**
     * Built from the application context when the helper is constructed, so that context must
     * already be available at that point.
     */
    private final DBHelper dbHelper = new DBHelper(MPFramework.getApplicationContext());
    private SQLiteDatabase database;

    public String getKeyId(String medialId) {
        String idIn = queryIdByMediaId(medialId);
        // Normalises a null or empty lookup result to "", so callers only have to test for the
        // empty string.
        String id = TextUtils.isEmpty(idIn) ? "" : idIn;
        return id;
    }

    public String queryIdByMediaId(String medialId) {
        String id = "";
        try {
            database = dbHelper.getWritableDatabase();
            String sql = "select * from   saved_recordings  where   medialid=? ";
            Cursor cursor = database.rawQuery(sql, new String[] { medialId });
            if (cursor.moveToNext()) {
                Log.i("toCheckParams", "2.进入数据库说明有这条数据: ");
                // Only the first matching row is read, and its integer key is returned as text;
                // for example _id 7 becomes "7".
                id = cursor.getInt(cursor.getColumnIndex("_id")) + "";
                String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                Log.i("downloadCheck", "Hepler---id: " + id + " " + "       file_path:  " + file_path);
                cursor.close();
                database.close();
                File file = new File(file_path);
                if (file.exists()) {
                    Log.i("toCheckParams", "3.并且找到存在了这条录音文件 返回主键Id: " + id);
                }
                else {
                    // The row exists but its file is gone, so the recording is treated as not
                    // saved; in the example, "7" falls back to "".
                    id = "";
                }
            }
            else {
                Log.i("toCheckParams", "4.不存在 属于首次下载: ");
                cursor.close();
                database.close();
            }
        }
        catch (Exception e) {
            Log.i("toCheckParams", "e: " + e.toString());
            // Any database error also reads as "no saved recording", giving the same empty result
            // as a missing row.
            id = "";
        }
        return id;
    }

    public String getFilePath(String id) {
        String path = "";
        try {
            database = dbHelper.getWritableDatabase();
            String sql = "select * from   saved_recordings  where   _id=? ";
            Cursor cursor = database.rawQuery(sql, new String[] { id });
            Log.i("playErro", "keyId: " + id);
            if (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex("file_path"));
                Log.i("playErro", "go In: " + path);
                cursor.close();
                database.close();
            }
            else {
                Log.i("playErro", "return nill: ");
                cursor.close();
                database.close();
            }
        }
        catch (Exception e) {
            Log.i("playErro", "e: " + e.toString());
            // A failed lookup, like a missing row, yields "", and that empty path is what callers
            // receive.
            path = "";
        }
        return path;
    }
}
