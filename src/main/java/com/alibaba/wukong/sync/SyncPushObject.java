/*
 * Summarizes a SyncPushModel for logging. fromModel reads the extra type, reconnect flag, has-more
 * flag and data size through SyncPushUtils, and toString formats them. A null model yields all
 * flags false and a size of 0.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.idl.sync.models.SyncPushModel;

import unnamed.SyncPushUtils;

public class SyncPushObject {

    public boolean isTooLong2;
    public boolean isReconnect;
    public boolean hasMore;
    public int     size;

    public SyncPushObject() {
    }

    public static SyncPushObject fromModel(SyncPushModel model) {
        SyncPushObject result = new SyncPushObject();

        if (model != null) {
            // True only when the extra type equals 2.
            result.isTooLong2 = ((SyncPushUtils.getExtraType(model) == 2) ? true : false);
            result.isReconnect = SyncPushUtils.isReconnect(model);
            result.hasMore = SyncPushUtils.hasMore(model);
            result.size = SyncPushUtils.getDataSize(model);
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{");
        result.append("isTooLong2=");
        result.append(isTooLong2);
        result.append(", isReconnect=");
        result.append(isReconnect);
        result.append(", hasMore=");
        result.append(hasMore);
        result.append(", size=");
        result.append(size);
        result.append("}");

        return result.toString();
    }
}
