/*
 * Decodes each incoming notification sync item into a NotificationModel and uses its order field
 * as the sync position. It raises the stored sync id for the item's bizType and objectType to that
 * order. It then passes the item, in a one-item list, to every NotificationModel listener, or to
 * sticky storage when no listener list exists.
 */
package unnamed;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationDataHandler implements SyncDataHandler2<NotificationModel> {

    @Override
    public void onSyncData(AIMSyncData aimSyncData) {
        List<ModelListener> listeners = SyncManager.getInstance().getListeners(getDataClass());
        if (aimSyncData != null) {
            try {
                Codec codec = CodecFactory.create("p");
                NotificationModel data = (NotificationModel) codec.decode(aimSyncData.getBinaryData(), NotificationModel.class);
                List<NotificationModel> notificationModels = new ArrayList<>(1);
                // A null order becomes 0 so that the comparison and setSyncId below unbox a real
                // value.
                if (data.order == null) {
                    data.order = 0L;
                }
                // An order below the stored sync id is only logged; the item is still delivered,
                // and setSyncId keeps the larger stored value. Example: with 10 stored, an order
                // of 7 leaves 10.
                if (data.order < SyncManager.getInstance().getSyncId(aimSyncData.bizType, aimSyncData.objectType)) {
                    LogUtil.logError("IM", "NotificationDataHandler", data.bizChannel + "#" + data.order + " error msgTime:" + data.order + ", "
                            + SyncManager.getInstance().getSyncId(aimSyncData.bizType, aimSyncData.objectType));
                }
                SyncManager.getInstance().setSyncId(aimSyncData.bizType, aimSyncData.objectType, data.order);
                notificationModels.add(data);
                LogUtil.logError("IM", "NotificationDataHandler", "handleData: " + JSON.toJSONString(notificationModels));
                if (listeners != null) {
                    for (ModelListener listener : listeners) {
                        // Each listener runs in its own try, so one failing listener does not keep
                        // the item from the others.
                        try {
                            listener.onDataChanged(notificationModels);
                        } catch (Exception e) {
                            LogUtil.logException("IM", "NotificationDataHandler", "onReceivedSyncData:", e);
                        }
                    }
                } else {
                    SyncManager.getInstance().saveStickyData(getDataClass(), notificationModels);
                }
            } catch (Throwable t) {
                LogUtil.logException("IM", "NotificationDataHandler", "handleData:", t);
            }
        }
    }

    @Override
    public Class<NotificationModel> getDataClass() {
        return NotificationModel.class;
    }

}
