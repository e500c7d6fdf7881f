package com.alibaba.android.dingtalk.navigator.pwd;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of tbusersecurity: a user's (uid) local passcode and hide-boss-mode value, kept by
 * PasscodeManager2 through SqliteSecurityEntrySource. One row a user.
 */
@DBTable(name = UserSecurityEntry.TABLE_NAME)
public class UserSecurityEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tbusersecurity";

    @DBColumn(name = "uid", sort = 1, uniqueIndexName = "idx_usersecurity_uid:1")
    public long uid;

    @DBColumn(name = "passcode", sort = 2)
    public String passcode;

    @DBColumn(name = "hideBossMode", sort = 3)
    public String hideBossMode;
}
