/*
 * Receives batches of sync items from the sync engine and acknowledges each batch. It routes every
 * item to the SyncDataHandler2 that SyncManager registered for the item's bizType and objectType.
 * SupportTypes reports the dataType of each config it was built with.
 */
package unnamed;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.ark.AIMSyncDataExtend;
import com.alibaba.android.ark.AIMSyncPlusAck;
import com.alibaba.android.ark.AIMSyncPlusPackageDataHandler;

import java.util.ArrayList;
import java.util.List;

public class SyncPackageDataHandler extends AIMSyncPlusPackageDataHandler {

    private final List<SyncConfigModel> syncConfigs;

    public SyncPackageDataHandler(List<SyncConfigModel> syncConfigModelList) {
        syncConfigs = syncConfigModelList;
    }

    @Override
    public ArrayList<Integer> SupportTypes() {
        // Only data types are listed, in config order; bizType is not part of this list.
        ArrayList<Integer> supportTypes = new ArrayList<>(syncConfigs.size());
        for (SyncConfigModel syncConfigModel : syncConfigs) {
            supportTypes.add(syncConfigModel.getDataType());
        }
        return supportTypes;
    }

    @Override
    public String GetTag() {
        return "DingTalkGov";
    }

    @Override
    public void OnReceived(ArrayList<AIMSyncData> arrayList, AIMSyncDataExtend aimSyncDataExtend, AIMSyncPlusAck ack) {
        LogUtil.logDebug("IM", "SyncPackageDataHandler", "AddSyncDataHandler OnReceived");

        // The ack is sent before the list is checked, so empty batches are acknowledged too.
        if (ack != null) {
            ack.Success();
            LogUtil.logDebug("IM", "SyncPackageDataHandler", "OnReceived Ack Success");
        }
        if (ListUtils.isNullOrEmpty(arrayList)) {
            LogUtil.logError("IM", "SyncPackageDataHandler", "OnReceived arrayList is empty!");
            return;
        }

        for (AIMSyncData aimSyncData : arrayList) {
            //分发数据
            SyncDataHandler2 handler = SyncManager.getInstance().getSyncDataHandler(aimSyncData.bizType, aimSyncData.getObjectType());
            // Items with no registered handler are skipped silently.
            if (handler != null) {
                handler.onSyncData(aimSyncData);
            }
        }
    }
}
