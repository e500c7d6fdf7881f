/*
 * Takes pushed card-creation batches for SyncType.SYNC_A, converts the IDL models into card
 * objects, runs the monitor's card check on them and hands them to the local source's createCards.
 * In this program the source is CardSyncAdapter, which forwards the batch to CardRepository's
 * local store.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

class CardCreateSyncHandler extends SyncDataHandler<InteractiveCardModel> {
    private final CardLocalSource dataSource;

    CardCreateSyncHandler(CardLocalSource source) {
        super(SyncType.SYNC_A, 7060, InteractiveCardModel.class);
        this.dataSource = source;
    }

    @Override
    public void onReceived(List<InteractiveCardModel> list, SyncAck ack) {
        int size = list == null ? 0 : list.size();
        CardLogger.log("CardCreateSyncHandler", "sync create data onReceived, size: ", String.valueOf(size));
        // The ack is sent before the list is inspected, so an empty batch or a missing data source
        // is still reported as received.
        if (ack != null) {
            ack.success();
        }
        if (CollectionUtils5.isEmpty(list)) {
            return;
        }
        if (dataSource == null) {
            CardLogger.log("CardCreateSyncHandler", "sync data source is null.");
        } else {
            List<InteractiveCardObject> datas = InteractiveCardObject.fromIdl(list);
            DataCenterMonitor.getInstance().checkCardInfo2(datas);
            dataSource.createCards(datas);
        }
    }
}
