package com.alibaba.android.dingtalkim.db;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of tb_emotion_package: one package of the emotion store's catalogue
 * (EmotionPackageDataSource).
 */
@DBTable(name = EmotionPackageEntry.TABLE_NAME)
public class EmotionPackageEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tb_emotion_package";

    @DBColumn(name = "package_id", sort = 1, uniqueIndexName = "idx_emotion_package_id")
    public long packageId;

    @DBColumn(name = "package_name", sort = 2)
    public String name;

    @DBColumn(name = "package_media_id", sort = 3)
    public String packageMediaId;

    @DBColumn(name = "package_icon_media_id", sort = 4)
    public String iconMediaId;

    @DBColumn(name = "package_desc", sort = 5)
    public String shortDesc;

    @DBColumn(name = "package_price", sort = 6)
    public int price;

    @DBColumn(name = "package_state", sort = 7)
    public int state;
}
