/*
 * Sits between the RPC data source and a local DataRepository. Each remote fetch goes to
 * CardRpcDataSource, and a non-null card, or a list's non-null cardList, is inserted locally
 * before the caller's callback runs. Sync pushes arrive through CardSyncAdapter as CardLocalSource
 * calls: creates are inserted, and updates are converted to card objects and passed to update. The
 * constructor also registers a TooLong2SyncListener that pages through this class's own listCards,
 * so those pages are stored the same way. A null local repository is tolerated: writes are skipped
 * and fetches still report to callers.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * 负责将网络获取的数据进行存储，即更新本地缓存
 */
public class CardRepository implements CardRemoteSource, CardLocalSource {
    /**
     * May be null, which the constructor only logs, so each write checks it first and skips the
     * store.
     */
    private final DataRepository<InteractiveCardObject> localRepository;
    @NonNull
    private final CardRemoteSource remoteSource;

    public CardRepository(DataRepository<InteractiveCardObject> dataSourceRepository) {
        this.localRepository = dataSourceRepository;
        // Fixed to the RPC implementation; none of the fetch methods here reads from the local
        // store.
        this.remoteSource = new CardRpcDataSource();

        // The adapter is not kept here; its constructor builds the create and update sync handlers
        // with itself as their data source, and it forwards their batches back to this repository.
        new CardSyncAdapter(this);
        SyncService service = IMEngine.getIMService(SyncService.class);
        // The listener pages with this repository as its remote source, so each page it pulls is
        // also inserted into the local store by listCards.
        service.addEventListener(SyncType.SYNC_A, new TooLong2SyncListener(this));
        if (localRepository == null) {
            CardLogger.log("RemoteDataSourceRepository", "local data source is null.");
        }
    }

    @Override
    public void updateCards(Collection<InteractiveCardUpdateObject> list) {
        if (CollectionUtils5.isEmpty(list)) {
            CardLogger.log("RemoteDataSourceRepository", "sync update data is null.");
        } else {
            if (localRepository != null) {
                CardLogger.log("RemoteDataSourceRepository", "start update version...");
                Collection<InteractiveCardObject> datas = new ArrayList<>();
                // Null entries and entries whose toObject returns null are dropped; e.g. three
                // updates of which one is null yield at most two objects, and update still runs
                // even if none remain.
                for (InteractiveCardUpdateObject data : list) {
                    if (data == null) {
                        continue;
                    }
                    InteractiveCardObject object = data.toObject();
                    if (object == null) {
                        continue;
                    }
                    datas.add(object);
                }
                localRepository.update(datas);
            }
        }
    }

    @Override
    public void createCards(Collection<InteractiveCardObject> list) {
        if (CollectionUtils5.isEmpty(list)) {
            CardLogger.log("RemoteDataSourceRepository", "syncCreate(Collection) param is null.");
        } else {
            if (localRepository != null) {
                // The collection is passed on as is, without the per-item null filtering that
                // updateCards applies.
                localRepository.insert(list);
            }
        }
    }

    @Override
    public void getCard2(long cardId, final Callback2<InteractiveCardObject> callback) {
        remoteSource.getCard2(cardId, new Callback2<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject result) {
                // A null card counts as a failure for the monitor but is still delivered through
                // onSuccess, so callers must handle a null result.
                if (result == null) {
                    CardLogger.log("RemoteDataSourceRepository", "finish get rpc card, null");
                    DataCenterMonitor.getInstance().recordSuccessRate("400", 1);
                } else {
                    if (localRepository != null) {
                        // nCopies wraps the single card in a one-element immutable list for the
                        // collection-based insert.
                        localRepository.insert(Collections.nCopies(1, result));
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String code, String reason) {
                if (callback != null) {
                    callback.onError(code, reason);
                }
                CardLogger.log("RemoteDataSourceRepository", "getCard error:", code, ", msg:", reason);
                DataCenterMonitor.getInstance().recordSuccessRate("400", 1);
            }
        });
    }

    @Override
    public void getCardV22(CardRequestObject requestObject, final Callback2<InteractiveCardObject> callback) {
        // Same flow as getCard2, differing only in the remote call it wraps.
        remoteSource.getCardV22(requestObject, new Callback2<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject result) {
                if (result == null) {
                    CardLogger.log("RemoteDataSourceRepository", "finish get rpc card, null");
                    DataCenterMonitor.getInstance().recordSuccessRate("400", 1);
                } else {
                    if (localRepository != null) {
                        localRepository.insert(Collections.nCopies(1, result));
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String code, String reason) {
                if (callback != null) {
                    callback.onError(code, reason);
                }
                CardLogger.log("RemoteDataSourceRepository", "getCard error:", code, ", msg:", reason);
                DataCenterMonitor.getInstance().recordSuccessRate("400", 1);
            }
        });
    }

    @Override
    public void listCards(long lastVersion, final Callback2<InteractiveCardListObject> callback) {
        remoteSource.listCards(lastVersion, new Callback2<InteractiveCardListObject>() {
            @Override
            public void onSuccess(InteractiveCardListObject result) {
                // Any of the three nulls skips the insert and is recorded as a failure, yet the
                // callback still gets onSuccess with the possibly null result.
                if (localRepository == null || result == null || result.cardList == null) {
                    DataCenterMonitor.getInstance().recordSuccessRate("400", 1);
                } else {
                    // The insert is requested before the caller's callback runs, so a caller such
                    // as the too-long-two listener gets the page after it has been handed to the
                    // store.
                    localRepository.insert(result.cardList);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String code, String reason) {
                if (callback != null) {
                    callback.onError(code, reason);
                }
                CardLogger.log("RemoteDataSourceRepository", "listMyInteractiveCards error:", code, ", msg:", reason);
                DataCenterMonitor.getInstance().recordSuccessRate("400", 1);
            }
        });
    }

}
