/*
 * Stores group themes in tb_group_theme and finds them by themeId. Saving writes themeId, version
 * and content with a replace, and reading rebuilds the object from the first matching row's
 * content. Null or empty ids and objects are handled without touching the database.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeObject;
import com.alibaba.android.dingtalkim.db.GroupThemeEntry;
import com.alibaba.bee.DatabaseUtils;

public class GroupThemeDao extends AbsDataSource implements GroupThemeStore {
    public static final String TAG = GroupThemeDao.class.getSimpleName();

    @Override
    public long saveGroupTheme(GroupThemeObject object) {
        // Returns -1 for a null object. Otherwise it returns the value given by dbManager.replace.
        long id = -1L;
        ContentValues values = toContentValues(object);
        if (values == null) {
            return id;
        }
        id = dbManager.replace(getDatabaseName(), GroupThemeEntry.class, "tb_group_theme", values);
        return id;
    }


    @Override
    public GroupThemeObject getGroupTheme(String themeId) {
        // A null or empty themeId returns null without running a query.
        if (!TextUtils.isEmpty(themeId)) {
            String[] columns = DatabaseUtils.getColumnNames(GroupThemeEntry.class);
            // The limit "0, 1" means offset 0 and count 1, so at most the first matching row is
            // read.
            Cursor c = dbManager.query(getDatabaseName(), GroupThemeEntry.class, "tb_group_theme", columns,
                    "themeId=?", new String[]{themeId}, null, "0, 1");
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        return fromCursor(c);
                    }
                } finally {
                    // The cursor is closed in finally, even when fromCursor throws.
                    c.close();
                }
            }
        }
        return null;
    }


    @Override
    public int deleteGroupTheme(String themeId) {
        int rcount = 0;
        // A null or empty themeId deletes nothing and returns 0.
        if (!TextUtils.isEmpty(themeId)) {
            rcount = dbManager.delete(getDatabaseName(), GroupThemeEntry.class, "tb_group_theme",
                    "themeId=?", new String[]{themeId});
        }
        return rcount;
    }


    private static ContentValues toContentValues(GroupThemeObject object) {
        if (object == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("themeId", object.themeId);
        values.put("version", object.version);
        values.put("content", object.content);
        return values;
    }

    private static GroupThemeObject fromCursor(Cursor c) {
        if (c == null) {
            return null;
        }
        // Columns are read by position (1 = themeId, 2 = version, 3 = content), in the order
        // getColumnNames gave the query. Reordering GroupThemeEntry's columns would break this
        // mapping.
        String content = c.getString(3); // content column
        GroupThemeObject object = GroupThemeObject.parseContent(content);
        // themeId and version from the row overwrite whatever parseContent set. parseContent's
        // result is used directly, so it must not return null.
        object.themeId = c.getString(1); // themeId column
        object.version = c.getInt(2); // version column
        return object;
    }

}
