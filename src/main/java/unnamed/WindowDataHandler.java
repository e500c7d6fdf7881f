/*
 * Decodes each incoming window sync item into a WindowModel and moves the stored sync id for its
 * bizType and objectType forward to the item's msgTime. It then passes the item, in a one-item
 * list, to every WindowModel listener, or to sticky storage when no listener list exists.
 */
package unnamed;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.WindowModel;

import java.util.ArrayList;
import java.util.List;

public class WindowDataHandler implements SyncDataHandler2<WindowModel> {
    @Override
    public void onSyncData(AIMSyncData aimSyncData) {
        // The listener list is a copy taken before decoding, so a listener registered after this
        // point misses this item.
        List<ModelListener> listeners = SyncManager.getInstance().getListeners(getDataClass());
        if (aimSyncData != null) {
            try {
                Codec codec = CodecFactory.create("p");
                WindowModel data = (WindowModel) codec.decode(aimSyncData.getBinaryData(), WindowModel.class);
                if (data.msgTime == null) {
                    data.msgTime = 0L;
                }
                // An older msgTime is only logged; the item is still delivered, and setSyncId
                // keeps the larger stored value.
                if (data.msgTime < SyncManager.getInstance().getSyncId(aimSyncData.bizType, aimSyncData.objectType)) {
                    LogUtil.logError("IM", "NotificationDataHandler", data.bizChannel + "#" + data.msgId + " error msgTime:" + data.msgTime + ", "
                            + SyncManager.getInstance().getSyncId(aimSyncData.bizType, aimSyncData.objectType));
                }
                SyncManager.getInstance().setSyncId(aimSyncData.bizType, aimSyncData.objectType, data.msgTime);
                List<WindowModel> windowModels = new ArrayList<>(1);
                windowModels.add(data);
                LogUtil.logError("IM", "NotificationDataHandler", "handleData: " + JSON.toJSONString(windowModels));
                if (listeners != null) {
                    for (ModelListener listener : listeners) {
                        try {
                            listener.onDataChanged(windowModels);
                        } catch (Exception e) {
                            LogUtil.logException("IM", "NotificationDataHandler", "onReceivedSyncData:", e);
                        }
                    }
                } else {
                    SyncManager.getInstance().saveStickyData(getDataClass(), windowModels);
                }
            } catch (Throwable t) {
                // Decode failures, a null decoded model, or any other throwable in this block drop
                // the item after logging.
                LogUtil.logException("IM", "NotificationDataHandler", "handleData:", t);
            }
        }
    }

    @Override
    public Class<WindowModel> getDataClass() {
        return WindowModel.class;
    }
}
