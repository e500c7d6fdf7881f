/*
 * Turns each sync config into two protocol entries for the same bizType: a reliable one under
 * "synca" and an unreliable one under "para". Both share the single package data handler and biz
 * event listener given to the constructor. SyncManager builds this object from its config list and
 * hands it out through getProtocolProvider.
 */
package unnamed;

import com.alibaba.android.ark.AIMSyncPlusBizEventListener;
import com.alibaba.android.ark.AIMSyncPlusPackageDataHandler;
import com.alibaba.android.ark.AIMSyncProtocolInfo;
import com.alibaba.android.ark.AIMSyncProtocolType;

import java.util.ArrayList;
import java.util.List;

public class ProtocolInfoProvider implements SyncProtocolProvider {

    private List<SyncConfigModel> syncConfigs;

    private AIMSyncPlusPackageDataHandler packageDataHandler;

    private AIMSyncPlusBizEventListener bizEventListener;

    public ProtocolInfoProvider(List<SyncConfigModel> syncConfigModels, AIMSyncPlusPackageDataHandler plusPackageDataHandler, AIMSyncPlusBizEventListener syncPlusBizEventListener) {
        syncConfigs = syncConfigModels;
        packageDataHandler = plusPackageDataHandler;
        bizEventListener = syncPlusBizEventListener;
    }

    @Override
    public List<SyncProtocolEntry> getSyncProtocolInfos() {
        List<SyncProtocolEntry> list = new ArrayList<SyncProtocolEntry>();
        // Each config adds two entries, reliable first, so the four configs SyncManager passes
        // give eight entries. The list is rebuilt on every call.
        for (SyncConfigModel syncConfigModel : syncConfigs) {
            AIMSyncProtocolInfo reliableProtocol = new AIMSyncProtocolInfo(
                    "synca",
                    syncConfigModel.getBizType(),
                    "DingTalkGov",
                    AIMSyncProtocolType.RELIABLE);

            // Both entries route incoming data to the same packageDataHandler and events to the
            // same bizEventListener.
            SyncProtocolEntry reliableSyncProtocolInfo = new SyncProtocolEntry(reliableProtocol, bizEventListener, packageDataHandler);

            AIMSyncProtocolInfo unReliableProtocol = new AIMSyncProtocolInfo(
                    "para",
                    syncConfigModel.getBizType(),
                    "DingTalkGov",
                    AIMSyncProtocolType.UNRELIABLE);

            SyncProtocolEntry unReliableSyncProtocolInfo = new SyncProtocolEntry(unReliableProtocol, bizEventListener, packageDataHandler);

            list.add(reliableSyncProtocolInfo);
            list.add(unReliableSyncProtocolInfo);
        }
        LogUtil.logDebug("IM", "SyncProtocolInfoProxy", "RegisterSyncProtocolInfoProxy getSyncProtocolInfos");
        return list;
    }

}
