/*
 * Maps a conversation's cached chat toolbar to a tb_chat_toolbar row and back. toDBEntry flattens
 * a ToolbarObject into columns and serializes its item list to JSON text, and fromDB rebuilds the
 * object by parsing that text. The cid column is the one given the unique index.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.db;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

import unnamed.JsonUtils;

@DBTable(name = ToolbarEntry.TABLE_NAME)
public class ToolbarEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tb_chat_toolbar";

    //conversation id
    static final String COLUMN_CID = "cid";

    static final String COLUMN_LANGUAGE = "language";

    //data expired time
    static final String COLUMN_EXPIRE_TIME = "expire_time";

    static final String COLUMN_VERSION  = "version";

    static final String COLUMN_ITEMS    = "items";

    @DBColumn(name = COLUMN_CID, sort = 1, uniqueIndexName = "toolbar_id:1")
    public String cid;

    @DBColumn(name = COLUMN_LANGUAGE, sort = 2)
    public String language;

    /**
     * 过期时间，单位：毫秒
     */
    @DBColumn(name = COLUMN_EXPIRE_TIME, sort = 3)
    public long expireTime;

    @DBColumn(name = COLUMN_VERSION, sort = 4)
    public long version;

    @DBColumn(name = COLUMN_ITEMS, sort = 5)
    public String items;

    /**
     * Returns every column to its default so the entry can be refilled, with the numbers at 0 and
     * the strings at null.
     */
    public void reset() {
        cid             = null;
        language        = null;
        expireTime      = 0;
        version         = 0;
        items           = null;
    }

    public static ToolbarEntry toDBEntry(String conversationId, String language, ToolbarObject param) {
        // No row is built without a conversation id or a toolbar, and an empty id counts as
        // missing. The language may be null.
        if (TextUtils.isEmpty(conversationId) || param == null) {
            return null;
        }

        ToolbarEntry entry = new ToolbarEntry();

        entry.cid           = conversationId;
        entry.language      = language;
        entry.expireTime    = param.mCacheExpiredMs;
        entry.version       = param.mVersion;
        // The item list is kept as one JSON string in the items column, and fromDB parses it back
        // into ToolbarItemObject entries.
        entry.items         = JsonUtils.toJson(param.mItems);

        return entry;
    }

    public static ToolbarObject fromDB(ToolbarEntry entry) {
        if (entry == null) {
            return null;
        }

        // Only the expiry, the version and the items are restored here, so cid and language stay
        // with the caller, which already used them to find the row.
        ToolbarObject param = new ToolbarObject();

        param.mCacheExpiredMs   = entry.expireTime;
        param.mVersion          = entry.version;
        param.mItems            = JsonUtils.fromJsonList(entry.items, ToolbarItemObject.class);

        return param;
    }
}
