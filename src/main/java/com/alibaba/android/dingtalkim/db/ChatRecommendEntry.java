/*
 * Maps a chat recommendation to a tb_chat_recommend row and back, with one row per recommended
 * user uid under a unique index. toDBEntry converts the uid and sort through NumberParser into
 * long and int columns, and fromDB copies each column back to the matching field.
 */
package com.alibaba.android.dingtalkim.db;

import com.alibaba.android.dingtalkim.models.ChatRecommendObject;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

import unnamed.NumberParser;

@DBTable( name = ChatRecommendEntry.TABLE_NAME)
public class ChatRecommendEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tb_chat_recommend";

    static final String COLUMN_CHAT_UID = "uid";
    static final String COLUMN_CHAT_NICK = "nick";
    static final String COLUMN_CHAT_AVATAR = "avatar";
    static final String COLUMN_CHAT_REASON = "reason";
    static final String COLUMN_CHAT_SORT = "sort";

    @DBColumn( name = COLUMN_CHAT_UID, sort = 1, uniqueIndexName = "idx_chat_recommend_id")
    public long uid;

    @DBColumn(name = COLUMN_CHAT_NICK, sort = 2)
    public String nick;

    @DBColumn(name = COLUMN_CHAT_AVATAR, sort = 3)
    public String avatar;

    @DBColumn(name = COLUMN_CHAT_REASON, sort = 4)
    public String reason;

    @DBColumn(name = COLUMN_CHAT_SORT, sort = 5)
    public int sort;

    /**
     * Returns every column to its default so the entry can be reused, with the numbers at 0 and
     * the strings at null.
     */
    public void reset() {
        this.uid = 0;
        this.nick = null;
        this.avatar = null;
        this.reason = null;
        this.sort = 0;
    }

    public static ChatRecommendEntry toDBEntry(ChatRecommendObject obj) {
        // A null object gives a null entry, so no row is written.
        if(obj == null) {
            return null;
        }

        ChatRecommendEntry entry = new ChatRecommendEntry();

        // targetUid becomes the long uid column and sort becomes the int sort column. fromDB
        // assigns these numeric values straight back.
        entry.uid       = NumberParser.toLong(obj.targetUid);
        entry.nick      = obj.targetNick;
        entry.avatar    = obj.targetAvatar;
        entry.reason    = obj.recommendReason;
        entry.sort      = NumberParser.toInt(obj.sort);

        return entry;
    }

    public static ChatRecommendObject fromDB(ChatRecommendEntry entry) {
        // A null entry gives a null object.
        if(entry == null) {
            return null;
        }

        ChatRecommendObject obj = new ChatRecommendObject();

        obj.targetUid           = entry.uid;
        obj.targetNick          = entry.nick;
        obj.targetAvatar        = entry.avatar;
        obj.recommendReason     = entry.reason;
        obj.sort                = entry.sort;

        return obj;
    }
}
