package com.alibaba.android.dingtalkim.db;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of tb_burn_count: a burn-after-reading message whose countdown has started, with its
 * content, type and the time the burn started (kept in remain), so unburnt messages can be burnt
 * after a restart. One row a message.
 */
@DBTable(name = BurnCountEntry.TABLE_NAME)
public class BurnCountEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tb_burn_count";

    @DBColumn(name = "messageId", sort = 1, uniqueIndexName = "idx_burn_message_id")
    public long burnMessageId;

    @DBColumn(name = "messageContent", sort = 2)
    public String burnMessageContent;

    @DBColumn(name = "messageType", sort = 3)
    public int burnType;

    @DBColumn(name = "remain", sort = 4)
    public long remain;
}
