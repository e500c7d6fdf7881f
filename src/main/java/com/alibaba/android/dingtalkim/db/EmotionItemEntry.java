package com.alibaba.android.dingtalkim.db;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of tb_custom_emotion: one emotion of a package, with its media ids and local files
 * (CustomEmotionDataSource). A package holds each emotion id once.
 */
@DBTable(name = EmotionItemEntry.TABLE_NAME)
public class EmotionItemEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tb_custom_emotion";

    @DBColumn(name = "emotion_id", sort = 1, uniqueIndexName = "idx_custom_emotion_id:2")
    public long emotionId;

    @DBColumn(name = "emotion_package_id", sort = 2, uniqueIndexName = "idx_custom_emotion_id:1")
    public long packageId;

    @DBColumn(name = "emotion_name", sort = 3)
    public String emotionName;

    @DBColumn(name = "emotion_media_id", sort = 4)
    public String emotionMediaId;

    @DBColumn(name = "emotion_auth_media_id", sort = 5)
    public String authMediaId;

    @DBColumn(name = "emotion_auth_code", sort = 6)
    public String authCode;

    @DBColumn(name = "emotion_type", sort = 7)
    public int emotionType;

    @DBColumn(name = "emotion_original_url", sort = 8)
    public String emotionOriginalUrl;

    @DBColumn(name = "emotion_thumb_url", sort = 9)
    public String emotionThumbUrl;
}
