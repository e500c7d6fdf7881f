package com.alibaba.android.dingtalkim.db;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of tb_draft: the unsent draft of one business object (a conversation's input, say), one
 * row per bizType and bizId. DraftDataSourceImpl reads the columns by position (_id, bizId,
 * bizType, content, time, ext), so keep their order.
 */
@DBTable(name = DraftEntry.TABLE_NAME)
public class DraftEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tb_draft";

    @DBColumn(name = "bizId", sort = 1, nullable = false, uniqueIndexName = "idx_draft_biz:2")
    public String bizId;

    @DBColumn(name = "bizType", sort = 2, nullable = false, uniqueIndexName = "idx_draft_biz:1")
    public String bizType;

    @DBColumn(name = "content", sort = 3)
    public String content;

    @DBColumn(name = "time", sort = 4)
    public long time;

    @DBColumn(name = "ext", sort = 5)
    public String ext;
}
