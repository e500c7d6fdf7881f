package com.alibaba.android.dingtalkim.db;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of emotion_package_installed: one installed emotion package, its icon file, install
 * status and progress, and its place in the user's list (EmotionPackageDao).
 */
@DBTable(name = EmotionPackageInstalledEntry.TABLE_NAME)
public class EmotionPackageInstalledEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "emotion_package_installed";

    @DBColumn(name = "package_id", sort = 1, uniqueIndexName = "idx_emotion_package_installed_id")
    public long packageId;

    @DBColumn(name = "package_installed_url", sort = 2)
    public String packageIConUrl;

    @DBColumn(name = "install_status", sort = 3)
    public int installStatus;

    @DBColumn(name = "install_progress", sort = 4)
    public int installProgress;

    @DBColumn(name = "install_order", sort = 5)
    public int installOrder;
}
