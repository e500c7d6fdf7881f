package com.alibaba.android.dingtalk.navigator.pwd;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A user's row of the tbusersecurity table (SqliteSecurityEntrySource): the security codes
 * PasscodeManager2 keeps for that user, one row per uid.
 */
@DBTable(name = UserSecurityEntry.TABLE_NAME)
public class UserSecurityEntry extends BaseTableEntry {
    public static final String TABLE_NAME = "tbusersecurity";

    @DBColumn(name = "uid", sort = 1, nullable = false, uniqueIndexName = "idx_usersecurity_uid:1")
    public long uid;

    /** The passcode, encrypted by SecurityCodeHelper. */
    @DBColumn(name = "passcode", sort = 2)
    public String passcode;

    /** The code of the hidden boss mode, encrypted by SecurityCodeHelper. */
    @DBColumn(name = "hideBossMode", sort = 3)
    public String hideBossMode;
}
