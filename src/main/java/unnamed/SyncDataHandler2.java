/*
 * Contract for a per-type sync handler: it decodes data and names its model class.
 */
package unnamed;

import com.alibaba.android.ark.AIMSyncData;

public interface SyncDataHandler2<T> {
    Class<T> getDataClass();

    void onSyncData(AIMSyncData aimSyncData);
}
