/*
 * Persists drafts in tb_draft, looked up by the pair of bizType and bizId. Saving maps a Draft to
 * ContentValues and replaces the row. Reading maps the first matching row back by column position.
 * Deleting and reading both require the two keys to be non-empty.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.db.DraftEntry;
import com.alibaba.bee.DatabaseUtils;

public class DraftDataSourceImpl extends AbsDataSource implements DraftDataSource {

    /**
     * Yields "bizType=? AND bizId=?", so the where arguments must be given in type-then-id order.
     */
    private static final String DRAFT_WHERE = TextHelper.concat(
        "bizType", "=?", " AND ",
        "bizId", "=?");

    @Override
    public long saveDraft(Draft draft) {
        ContentValues values = toContentValues(draft);
        // A null draft returns -1 without touching the database.
        if (values == null) {
            return -1;
        } else {
            return dbManager.replace(getDatabaseName(), DraftEntry.class, "tb_draft", values);
        }
    }

    @Override
    public int deleteDraft(String bizType, String bizId) {
        // An empty type or id returns 0 without issuing a delete.
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(bizId)) {
            return 0;
        } else {
            return dbManager.delete(getDatabaseName(), DraftEntry.class, "tb_draft", DRAFT_WHERE,
                    new String[]{bizType, bizId});
        }
    }

    @Override
    public Draft getDraft(String bizType, String bizId) {
        if (!TextUtils.isEmpty(bizType) && !TextUtils.isEmpty(bizId)) {
            // All DraftEntry columns are requested, so the positional reads in fromCursor depend
            // on their order.
            Cursor cursor = dbManager.query(getDatabaseName(), DraftEntry.class, "tb_draft", DatabaseUtils.getColumnNames(DraftEntry.class), DRAFT_WHERE,
                    new String[]{bizType, bizId}, null, null);
            if (cursor != null) {
                try {
                    // Only the first matching row is used. With no match, the cursor is closed and
                    // null is returned.
                    if (cursor.moveToFirst()) {
                        return fromCursor(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private static ContentValues toContentValues(Draft draft) {
        if (draft == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("bizId", draft.draftBizId);
        values.put("bizType", draft.draftBizType);
        values.put("content", draft.content);
        values.put("time", draft.updateTime);
        values.put("ext", draft.getExtString());
        return values;
    }

    private static Draft fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        Draft draft = new Draft();
        // Reads by position, so getColumnNames must place bizId, bizType, content, time and ext at
        // indexes 1 to 5; index 0 is not read.
        draft.draftBizId = cursor.getString(1);
        draft.draftBizType = cursor.getString(2);
        draft.content = cursor.getString(3);
        draft.updateTime = cursor.getLong(4);
        draft.setExtString(cursor.getString(5));
        return draft;
    }

}
