/*
 * Decodes each incoming config sync item into a ConfigModel and passes it, in a one-item list, to
 * every listener registered for ConfigModel. When no listener list exists yet, it stores the item
 * as sticky data instead. Unlike the message, notification and window handlers, it tracks no sync
 * id.
 */
package unnamed;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.idl.ConfigModel;

import java.util.ArrayList;
import java.util.List;

public class ConfigDataHandler implements SyncDataHandler2<ConfigModel> {

    @Override
    public void onSyncData(AIMSyncData aimSyncData) {
        List<ModelListener> listeners = SyncManager.getInstance().getListeners(getDataClass());
        if (aimSyncData != null) {
            try {
                Codec codec = CodecFactory.create("p");
                ConfigModel data = (ConfigModel) codec.decode(aimSyncData.getBinaryData(), ConfigModel.class);
                List<ConfigModel> configModels = new ArrayList<>(1);
                configModels.add(data);
                LogUtil.logError("IM", "ConfigDataHandler", "handleData: " + JSON.toJSONString(configModels));
                if (listeners != null) {
                    for (ModelListener listener : listeners) {
                        try {
                            // Each listener is called in its own try, so one that throws does not
                            // stop the rest.
                            listener.onDataChanged(configModels);
                        } catch (Exception e) {
                            LogUtil.logException("IM", "ConfigDataHandler", "onReceivedSyncData:", e);
                        }
                    }
                } else {
                    SyncManager.getInstance().saveStickyData(getDataClass(), configModels);
                }
            } catch (Throwable t) {
                LogUtil.logException("IM", "ConfigDataHandler", "handleData:", t);
            }
        }
    }

    @Override
    public Class<ConfigModel> getDataClass() {
        return ConfigModel.class;
    }

}
