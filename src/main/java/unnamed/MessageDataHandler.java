/*
 * Decodes each incoming message sync item into a BaseModel and moves the stored sync id for its
 * bizType and objectType forward to the item's msgTime. It then passes the item, in a one-item
 * list, to every BaseModel listener, or to sticky storage when no listener list exists. The sync
 * id comparison only logs, so older items are still delivered.
 */
package unnamed;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MessageDataHandler implements SyncDataHandler2<BaseModel> {

    @Override
    public void onSyncData(AIMSyncData aimSyncData) {
        List<ModelListener> listeners = SyncManager.getInstance().getListeners(getDataClass());
        if (aimSyncData != null) {
            try {
                Codec codec = CodecFactory.create("p");
                BaseModel data = (BaseModel) codec.decode(aimSyncData.getBinaryData(), BaseModel.class);
                // A missing msgTime is treated as 0, which makes it older than any positive stored
                // sync id.
                if (data.msgTime == null) {
                    data.msgTime = 0L;
                }
                if (data.msgTime < SyncManager.getInstance().getSyncId(aimSyncData.bizType, aimSyncData.objectType)) {
                    LogUtil.logError("IM", "NotificationDataHandler", data.bizChannel + "#" + data.msgId + " error msgTime:" + data.msgTime + ", "
                            + SyncManager.getInstance().getSyncId(aimSyncData.bizType, aimSyncData.objectType));
                }
                // setSyncId ignores values below the stored one: with 200 stored, a msgTime of 150
                // is logged above and 200 stays in place.
                SyncManager.getInstance().setSyncId(aimSyncData.bizType, aimSyncData.objectType, data.msgTime);
                List<BaseModel> baseModels = new ArrayList<>(1);
                baseModels.add(data);
                LogUtil.logError("IM", "NotificationDataHandler", "handleData: " + JSON.toJSONString(baseModels));
                // Sticky storage happens only when no list was ever created for BaseModel. After
                // every listener unregisters, the list is empty rather than null, and items reach
                // no one.
                if (listeners != null) {
                    for (ModelListener listener : listeners) {
                        try {
                            listener.onDataChanged(baseModels);
                        } catch (Exception e) {
                            LogUtil.logException("IM", "NotificationDataHandler", "onReceivedSyncData:", e);
                        }
                    }
                } else {
                    LogUtil.logError("IM", "NotificationDataHandler", "handleData: saveStickySyncData");
                    SyncManager.getInstance().saveStickyData(getDataClass(), baseModels);
                }
            } catch (Throwable t) {
                LogUtil.logException("IM", "NotificationDataHandler", "handleData:", t);
            }
        }
    }

    @Override
    public Class<BaseModel> getDataClass() {
        return BaseModel.class;
    }
}
