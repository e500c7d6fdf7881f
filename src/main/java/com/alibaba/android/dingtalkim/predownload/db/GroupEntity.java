/*
 * Describes one row of the pre-download group table: a conversation group id with a display name,
 * a quota, and last download and access timestamps. Equality, hashing and toString all use groupId
 * alone, so two instances with the same id count as the same group whatever their other columns
 * hold.
 */
package com.alibaba.android.dingtalkim.predownload.db;

import android.text.TextUtils;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

import unnamed.TextHelper;

@DBTable(name = GroupEntity.TBL_NAME)
public class GroupEntity extends BaseTableEntry {

    public static final String TBL_NAME = "tbl_predownload_group";

    public static final String COLUMN_GROUP_ID = "group_id";
    private static final String COLUMN_QUOTA = "group_quota";
    private static final String COLUMN_LAST_DOWNLOAD_TIME = "group_last_download_time";
    public static final String COLUMN_LAST_ACCESS_TIME = "group_last_access_time";
    private static final String COLUMN_GROUP_NAME = "group_name";

    @DBColumn(name = COLUMN_GROUP_ID, nullable = false, uniqueIndexName = "idx_grp_id:1", sort = 1)
    public String groupId;

    @DBColumn(name = COLUMN_GROUP_NAME, sort = 2)
    public String groupName;

    @DBColumn(name = COLUMN_QUOTA, sort = 3)
    public long groupQuota = 1;

    @DBColumn(name = COLUMN_LAST_DOWNLOAD_TIME, sort = 4)
    public long lastDownloadTime = System.currentTimeMillis();

    @DBColumn(name = COLUMN_LAST_ACCESS_TIME, sort = 5)
    public long lastAccessTime;

    private Integer mHashCode;


    @Override
    public int hashCode() {
        // The hash is computed on the first call and then reused, so groupId must be set before
        // the entity goes into a hash-based collection; a null or empty id gives 0.
        if (null != mHashCode) {
            return mHashCode;
        }

        if (!TextUtils.isEmpty(groupId)) {
            mHashCode = groupId.hashCode();
        } else {
            mHashCode = 0;
        }

        return mHashCode;
    }

    @Override
    public String toString() {
        return TextHelper.concat(new String[]{"[GroupEntity] key = ", groupId});
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof GroupEntity && TextUtils.equals(this.groupId, ((GroupEntity) o).groupId);
    }
}
