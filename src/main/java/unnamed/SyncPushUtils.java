/*
 * Null-safe readers of a SyncPushModel. A null model, or a missing nested part, gives false or 0
 * instead of an exception.
 */
package unnamed;

import com.alibaba.wukong.idl.sync.models.SyncPushModel;

public class SyncPushUtils {
    /**
     * True only when syncExtension exists and reconnectType equals 1. A null type counts as 0, so
     * it gives false.
     */
    public static boolean isReconnect(SyncPushModel syncPushModel) {
        boolean result = true;
        if (syncPushModel == null || syncPushModel.syncExtension == null) {
            result = false;
        } else if (ConvertUtils.intOrZero(syncPushModel.syncExtension.reconnectType) != 1) {
            result = false;
        }
        return result;
    }

    public static boolean hasMore(SyncPushModel syncPushModel) {
        boolean hasMore = false;
        if (syncPushModel != null && syncPushModel.syncPushPackage != null) {
            hasMore = ConvertUtils.boolOrFalse(syncPushModel.syncPushPackage.hasMore);
        }
        return hasMore;
    }

    public static int getExtraType(SyncPushModel syncPushModel) {
        int type = 0;
        if (syncPushModel != null && syncPushModel.syncExtraType != null) {
            type = ConvertUtils.intOrZero(syncPushModel.syncExtraType.type);
        }
        return type;
    }

    /**
     * Returns the number of entries in the push package's data, or 0 when any link in the chain is
     * null.
     */
    public static int getDataSize(SyncPushModel syncPushModel) {
        int size = 0;
        if (syncPushModel != null && syncPushModel.syncPushPackage != null && syncPushModel.syncPushPackage.data != null) {
            size = syncPushModel.syncPushPackage.data.size();
        }
        return size;
    }
}
