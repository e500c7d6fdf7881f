/*
 * Keeps one row per conversation id in table tb_chat_toolbar, holding the language, expiry time,
 * version and items list as JSON, through the dbManager inherited from AbsDataSource. saveToolbar
 * inserts or overwrites inside a transaction, queryToolbar reads the first matching row, and
 * updateExpireAndVersion first checks that a row with that cid and language exists and then
 * updates by cid through updateValues.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.android.dingtalkim.chat.toolbar.db.ToolbarEntry;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

public class ToolbarLocalSourceImpl extends AbsDataSource implements ToolbarLocalSource {
    @Override
    public int saveToolbar(String cid, String language, ToolbarObject object) {
        // Invalid arguments return 0, which ToolbarCacheManager reports as a failed save.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(language) || object == null) {
            return 0;
        }
        int result = 0;
        dbManager.beginTransaction(getDatabaseName());
        SQLiteStatement statement = null;
        try {
            // Looks up by cid alone, so a row stored under another language is overwritten instead
            // of a second row being added.
            ToolbarObject objFromDb = queryToolbar(cid, null);
            if (objFromDb == null) {
                statement = dbManager.compileStatement(getDatabaseName(), ToolbarEntry.class,
                        DatabaseUtils.getInsertStatement(ToolbarEntry.class, "tb_chat_toolbar"));
                ToolbarEntry entry = ToolbarEntry.toDBEntry(cid, language, object);
                entry.bindArgs(statement);
                // executeInsert returns -1 on failure, which maps to 0; any other row id maps to
                // 1.
                result = statement.executeInsert() != -1 ? 1 : 0;
            } else {
                ContentValues values = new ContentValues();
                values.put("language", language);
                values.put("expire_time", object.mCacheExpiredMs);
                values.put("version", object.mVersion);
                values.put("items", JsonUtils.toJson(object.mItems));
                // Returns the number of rows matching cid, normally 1.
                result = dbManager.update(getDatabaseName(), ToolbarEntry.class, "tb_chat_toolbar",
                        values, "cid=?", new String[] { cid });
            }
            // Reached only when no exception was thrown; endTransaction in finally always closes
            // the transaction.
            dbManager.setTransactionSuccessful(getDatabaseName());
        } catch (Exception e) {
            // Exceptions are logged and the result assigned so far is returned.
            ImLogger.logWithTag("ToolbarSourceImpl", TextHelper.concat("saveToolbar exception: ", e.getMessage()));
        } finally {
            closeStatement(statement);
            dbManager.endTransaction(getDatabaseName());
        }
        return result;
    }

    @Override
    public ToolbarObject queryToolbar(String cid, String language) {
        ToolbarObject objFromDb = null;
        if (!TextUtils.isEmpty(cid)) {
            Cursor cursor = null;
            // An empty or null language matches on cid only, which saveToolbar relies on.
            boolean useLanguage = !TextUtils.isEmpty(language);
            String selection = useLanguage ? "cid=? and language=?" : "cid=?";
            String[] selectionArgs = useLanguage ? new String[]{cid, language} : new String[]{cid};
            try {
                cursor = dbManager.query(getDatabaseName(), ToolbarEntry.class, "tb_chat_toolbar", null,
                        selection, selectionArgs, null, null);
                // Only the first matching row is read.
                if (cursor != null && cursor.moveToFirst()) {
                    objFromDb = fromCursor(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return objFromDb;
    }

    @Override
    public int updateExpireAndVersion(String cid, String language, long expireTime, long version) {
        int result = 0;
        if (!TextUtils.isEmpty(cid)) {
            // The existence check matches on language, but the update itself matches on cid only.
            ToolbarObject objFromDb = queryToolbar(cid, language);
            if (objFromDb == null) {
                ImLogger.logWithTag("ToolbarSourceImpl",
                        TextHelper.concat("no record matched when updateToolbar, cid:", cid, ", language:", language));
            } else {
                ContentValues values = new ContentValues();
                values.put("expire_time", expireTime);
                values.put("version", version);
                result = updateValues(cid, values);
            }
        }
        return result;
    }

    private int updateValues(String cid, ContentValues values) {
        int result = 0;
        // An empty ContentValues skips the write and returns 0.
        if (!TextUtils.isEmpty(cid) && values != null && values.size() > 0) {
            dbManager.beginTransaction(getDatabaseName());
            try {
                result = dbManager.update(getDatabaseName(), ToolbarEntry.class, "tb_chat_toolbar",
                        values, "cid=?", new String[] { cid });
                dbManager.setTransactionSuccessful(getDatabaseName());
            } catch (Exception e) {
                ImLogger.logWithTag("ToolbarSourceImpl", TextHelper.concat("updateToolbar exception: ", e.getMessage()));
            } finally {
                dbManager.endTransaction(getDatabaseName());
            }
        }
        return result;
    }

    /**
     * Rebuilds expiry, version and the items list from their columns; language and cid are not
     * read back.
     */
    private ToolbarObject fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ToolbarObject toolbarObject = new ToolbarObject();
        toolbarObject.mCacheExpiredMs = cursor.getLong(cursor.getColumnIndex("expire_time"));
        toolbarObject.mVersion = cursor.getLong(cursor.getColumnIndex("version"));
        // The items column holds the JSON written by saveToolbar, turned back into
        // ToolbarItemObject entries.
        toolbarObject.mItems = JsonUtils.fromJsonList(
                cursor.getString(cursor.getColumnIndex("items")), ToolbarItemObject.class);
        return toolbarObject;
    }
}
