/*
 * Takes pushed card-update batches for SyncType.SYNC_A, converts the IDL update models into update
 * objects and passes them to the local source's updateCards, where CardRepository turns each into
 * a card object and updates the local store. It mirrors CardCreateSyncHandler, except that it logs
 * the converted updates and skips the monitor check.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardUpdateModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

class CardUpdateSyncHandler extends SyncDataHandler<InteractiveCardUpdateModel> {
    private final CardLocalSource dataSource;

    CardUpdateSyncHandler(CardLocalSource source) {
        super(SyncType.SYNC_A, 7061, InteractiveCardUpdateModel.class);
        this.dataSource = source;
    }

    @Override
    public void onReceived(List<InteractiveCardUpdateModel> list, SyncAck ack) {
        int size = list == null ? 0 : list.size();
        CardLogger.log("CardUpdateSyncHandler", "sync update data onReceived, size: ", String.valueOf(size));
        // Acknowledged before any checks, so empty input or a missing data source is still
        // reported as received.
        if (ack != null) {
            ack.success();
        }
        if (CollectionUtils5.isEmpty(list)) {
            CardLogger.log("CardUpdateSyncHandler", "sync update data is null.");
            return;
        }

        if (dataSource == null) {
            CardLogger.log("CardUpdateSyncHandler", "sync data source is null.");
        } else {
            List<InteractiveCardUpdateObject> datas = InteractiveCardUpdateObject.fromIdl(list);
            if (datas != null) {
                CardLogger.log("CardUpdateSyncHandler", "sync update:", datas.toString());
            }
            dataSource.updateCards(datas);
        }
    }
}
