package com.alibaba.android.dingtalkim.db;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of tb_group_theme: one group chat theme, its version and its content (JSON). GroupThemeDao
 * reads the columns by position (_id, themeId, version, content), so keep their order.
 */
@DBTable(name = GroupThemeEntry.TABLE_NAME)
public class GroupThemeEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tb_group_theme";

    @DBColumn(name = "themeId", sort = 1, uniqueIndexName = "idx_group_theme_id")
    public String themeId;

    @DBColumn(name = "version", sort = 2)
    public int version;

    @DBColumn(name = "content", sort = 3)
    public String content;
}
