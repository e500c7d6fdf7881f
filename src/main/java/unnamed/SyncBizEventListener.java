/*
 * Handles sync events for the configured types. On OnTooLong2 it acknowledges success, then calls
 * onReset on every listener registered for each config's data class. It finds that class through
 * the handler SyncManager holds for the config's bizType and dataType. Failed dispatch retries are
 * only logged.
 */
package unnamed;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.ark.AIMSyncDataExtend;
import com.alibaba.android.ark.AIMSyncPlusAck;
import com.alibaba.android.ark.AIMSyncPlusBizEventListener;

import java.util.ArrayList;
import java.util.List;

public class SyncBizEventListener extends AIMSyncPlusBizEventListener {
    private List<SyncConfigModel> syncConfigs;

    public SyncBizEventListener(List<SyncConfigModel> syncConfigModelList) {
        syncConfigs = syncConfigModelList;
    }

    @Override
    public void OnTooLong2(AIMSyncDataExtend syncDataExtend, AIMSyncPlusAck syncPlusAck) {
        LogUtil.logDebug("IM", "AIM_SDK", "OnTooLong2 syncDataExtend: " + syncDataExtend + " syncPlusAck: " + syncPlusAck);
        if (syncPlusAck != null) {
            syncPlusAck.Success();
            LogUtil.logDebug("IM", "AIM_SDK", "OnTooLong2 Ack Success");
        }
        // Listeners are looked up per config, so a data class used by several configs would have
        // its listeners reset once per config.
        for (SyncConfigModel syncConfigModel : syncConfigs) {
            SyncDataHandler2 handler =
                    SyncManager.getInstance().getSyncDataHandler(syncConfigModel.getBizType(), syncConfigModel.getDataType());
            List<ModelListener> listeners = SyncManager.getInstance().getListeners(handler.getDataClass());
            if (listeners != null) {
                for (ModelListener onMsgReceivedListener : listeners) {
                    onMsgReceivedListener.onReset();
                }
            }
        }
    }

    @Override
    public String GetTag() {
        return "DingTalkGov";
    }


    @Override
    public boolean OnDispatchRetryFailed(ArrayList<AIMSyncData> arrayList) {
        LogUtil.logDebug("IM", "AIM_SDK", "OnDispatchRetryFailed " + arrayList);
        // Returns false for every failed batch after logging it.
        return false;
    }
}
