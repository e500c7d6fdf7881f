/*
 * Process-wide card data store used as the default CardDataSource. init5 wires a DataRepository to
 * a CardInfoDataSource, a verifier, a CardRepository for remote fetches and a 100-entry LRU cache;
 * most public methods throw IllegalStateException until then. getCardInfo returns the in-memory
 * object at once and may also start an asynchronous local read or a remote request. Inserts from
 * the repository reach registered CardChangeListeners only for ids marked active, while repository
 * updates trigger a fresh remote request. activeCardIds and updatingCardIds are filled by lookups
 * and requests and emptied only by removeCards.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.Toast;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 卡片数据中心
 *
 */
public final class CardDataCenter implements CardDataSource {
    /**
     * Holds cached InteractiveCardObjects; this class treats them directly as CardInfo.
     */
    private DataRepository<InteractiveCardObject> dataCenter;
    private CardRepository updater;
    /**
     * Read only by getCachedData; removeCards evicts entries, and nothing in this class puts any.
     */
    private LruCache<Long, String> cache;
    private Map<UserInteractionObject, Toast> toastMap;

    /**
     * Volatile so that the check in checkInit sees the flag once init5 has set it on another
     * thread; init5 itself is synchronized so that setup runs once.
     */
    private volatile boolean initialized = false;
    private boolean useLocalCheck = true;//本地数据检测，如果出现异常，会通知远程数据。

    //记录活跃的卡片id
    private final Set<Long> activeCardIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    //正在更新的卡片（有异步数据库存取，避免少量卡片数据库请求并发）
    private final Set<Long> updatingCardIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

    //卡片增量数据监听回调
    private final ConcurrentHashMap<CardChangeListener, ListenerAdapter> listeners = new ConcurrentHashMap<CardChangeListener, ListenerAdapter>();

    /**
     * Holder-class singleton: the instance is created on first access, and class-loading rules
     * make that creation thread-safe.
     */
    public static CardDataCenter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化本地数据库
     */
    public synchronized void init5() {
        // Makes a second init call a no-op, so init() can be called from anywhere.
        if (initialized) {
            return;
        }
        toastMap = new HashMap<UserInteractionObject, Toast>();
        this.dataCenter = new DataRepository<InteractiveCardObject>();
        CardInfoDataSource dataSource = new CardInfoDataSource();
        dataCenter.setDataSource(dataSource);
        // Repository-level listener: each non-null updated object causes a remote fetch of that
        // card. Inserts and clears are ignored here.
        dataCenter.addListener(new DataChangeListener<InteractiveCardObject>() {
            @Override
            public void onInserted(Collection<InteractiveCardObject> objects) {
            }

            @Override
            public void onUpdated(Collection<InteractiveCardObject> objects) {
                if (CollectionUtils5.isEmpty(objects)) {
                    return;
                }
                for (InteractiveCardObject object : objects) {
                    if (object != null) {
                        CardLogger.log("DataCenter", "onVersionUpdated :", object.toString());
                        requestRemote(object.cardInstanceId, null);
                    }
                }
            }

            @Override
            public void onCleared() {
            }

        });

        // Decides, through onUpdateStrategy, whether incoming data may replace a cached object.
        dataCenter.setVerifier(new DataVerifier<InteractiveCardObject>() {
            @Override
            public boolean verify(@NonNull InteractiveCardObject oldClass, @NonNull Object verifyClass) {
                return onUpdateStrategy(oldClass, verifyClass);
            }
        });
        // Needs dataCenter to be fully set up, so it is created after the source, listener and
        // verifier are attached.
        this.updater = new CardRepository(dataCenter);
        this.cache = new LruCache<Long, String>(100);

        // Read once at init; a later switch change has no effect until the process restarts.
        this.useLocalCheck = FeatureSwitches.isInvalidDataCompensationOn();
        initialized = true;
    }
    
    /**
     * 1 先获取本地数据，如果本地数据非法，会重新更新远程数据，通知到 dataChangeListener
     * 2 如果本地数据合法，并且 local_version < version，会更新数据源，通知到 dataChangeListener
     * @param cardId cardId
     * @return CardInfo
     */
    @Override
    @Deprecated
    public CardInfo getCardInfo(long cardId) {
        // Marking the id active happens before any load, so the insert notifications a load
        // produces are forwarded by ListenerAdapter.
        checkInit();
        //记录活跃的cardId
        activeCardIds.add(cardId);

        InteractiveCardObject interactiveCardObject = dataCenter.getById(cardId);
        // At most one follow-up per call: stale or missing data triggers an async local read,
        // which may escalate to a remote fetch, while otherwise cards with updateStrategy 1 get a
        // remote fetch. The returned value is whatever was in memory, possibly null.
        if(needsRefresh(interactiveCardObject)) {
            queryLocalCard(cardId);
        } else if(shouldRequest(interactiveCardObject)) {
            requestRemote(cardId, null);
        }

        return interactiveCardObject;
    }

    /**
     * query远程数据
     */
    @Override
    @Deprecated
    public void queryCard(long cardId) {
        // Goes straight to the remote fetch, skipping both the local read and the updatingCardIds
        // check.
        requestRemote(cardId, null);
    }
    
    /**
     * True when there is no object; when local checking is on and the id is not positive or appId
     * or data is empty; or when version exceeds localVersion. Example: version 5 with localVersion
     * 3 needs a refresh even if the fields are valid.
     */
    private boolean needsRefresh(InteractiveCardObject interactiveCardObject) {
        return interactiveCardObject == null
                || ((useLocalCheck
                        && (interactiveCardObject.getCardId() <= 0
                                || TextUtils.isEmpty(interactiveCardObject.getAppId())
                                || TextUtils.isEmpty(interactiveCardObject.getData())))
                        || interactiveCardObject.version > interactiveCardObject.localVersion);
    }

    /**
     * updatingCardIds is filled by requestRemote and cleared only by removeCards, so once an id
     * has been requested this returns false until the card is removed.
     */
    private boolean shouldRequest(InteractiveCardObject interactiveCardObject) {
        return interactiveCardObject != null
                            && interactiveCardObject.updateStrategy == 1
                            && !updatingCardIds.contains(interactiveCardObject.cardInstanceId);
    }

    /**
     * Async read from the local store. Valid data is pushed to listeners, and anything missing,
     * invalid or failed falls back to a remote fetch.
     */
    private void queryLocalCard(final long cardId) {
        dataCenter.getByIdAsync(cardId, new Callback2<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject interactiveCardObject) {
                if (needsRefresh(interactiveCardObject)) {
                    requestRemote(cardId, null);
                } else {
                    //刷新到本地数据
                    for (CardChangeListener listener : listeners.keySet()) {
                        // Calls every CardChangeListener directly, without the active-id filter
                        // that ListenerAdapter applies to inserts.
                        listener.onCardChanged(interactiveCardObject);
                    }

                    // Even fresh local data is re-fetched remotely when its updateStrategy is 1
                    // and no fetch is marked in progress.
                    if (shouldRequest(interactiveCardObject)) {
                        requestRemote(cardId, null);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                CardLogger.log("DataCenter", "queryCard(long) local data fail, code:", errorCode, ", msg:", msg);
                // A local read error never ends the lookup; it always falls through to the
                // network.
                requestRemote(cardId, null);
            }
        });
    }

    /**
     * Same flow as the id-based version, but the remote fetches carry the full request object.
     */
    private void queryLocalCard(final CardRequestObject cardRequestObject) {
        dataCenter.getByIdAsync(cardRequestObject.cardInstanceId, new Callback2<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject interactiveCardObject) {
                if (needsRefresh(interactiveCardObject)) {
                    requestRemote(cardRequestObject);
                } else {
                    //刷新到本地数据
                    for (CardChangeListener listener : listeners.keySet()) {
                        listener.onCardChanged(interactiveCardObject);
                    }

                    if (shouldRequest(interactiveCardObject)) {
                        requestRemote(cardRequestObject);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                CardLogger.log("DataCenter", "queryCard(long) local data fail, code:", errorCode, ", msg:", msg);
                requestRemote(cardRequestObject);
            }
        });
    }

    private void requestRemote(long cardInstanceId, final Callback2<InteractiveCardObject> callback) {
        // Marked before the fetch starts, so shouldRequest skips this id while the fetch is
        // pending.
        updatingCardIds.add(cardInstanceId);
        // The callback argument is not forwarded; getCard2 receives null, so no caller sees this
        // fetch's result directly.
        updater.getCard2(cardInstanceId, null);
    }

    /**
     * A null request is ignored silently, without touching updatingCardIds.
     */
    private void requestRemote(CardRequestObject requestObject) {
        if (requestObject != null) {
            updatingCardIds.add(requestObject.cardInstanceId);
            updater.getCardV22(requestObject, null);
        }
    }


    @Override
    public void addListener(CardChangeListener listener) {
        // A null listener throws after the init check.
        checkInit();
        if (listener == null) {
            throw new NullPointerException("listener is null");
        }
        ListenerAdapter listenerWrapper = new ListenerAdapter(listener);

        // putIfAbsent means the first adapter stays registered. Adding the same listener again
        // creates a throwaway wrapper and does not register a second repository listener.
        ListenerAdapter previous = listeners.putIfAbsent(listener, listenerWrapper);
        if (previous == null) {
            dataCenter.addListener(listenerWrapper);
        }
    }

    @Override
    public void removeListener(CardChangeListener listener) {
        checkInit();
        // Null or unknown listeners are ignored.
        if (listener != null) {
            ListenerAdapter listenerWrapper = listeners.remove(listener);
            if (listenerWrapper != null) {
                dataCenter.removeListener(listenerWrapper);
            }
        }
    }

    @Override
    public void removeCards(List<Long> cardIds) {
        checkInit();
        // Null or empty lists and null elements are skipped. Only the active, updating and cache
        // entries are dropped; the repository keeps its stored objects.
        if (!CollectionUtils5.isEmpty(cardIds)) {
            for (Long cardId : cardIds) {
                if (cardId != null) {
                    activeCardIds.remove(cardId);
                    updatingCardIds.remove(cardId);
                    cache.remove(cardId);
                }
            }
        }
    }

    public void refresh() {
        checkInit();
        // Delegates to the repository, whose listener decides what onCleared does; the listeners
        // registered here do nothing on clear.
        dataCenter.deleteAll(true);
    }

    @Override
    public CardInfo getCardInfo(CardRequestObject mCardRequestObject) {
        checkInit();
        // Unlike the id overload, a null request returns null without marking anything active.
        if (mCardRequestObject == null) {
            return null;
        }
        //记录活跃的cardId
        activeCardIds.add(mCardRequestObject.cardInstanceId);
        // The request's cardInstanceId serves both as the active id and as the repository key.
        InteractiveCardObject interactiveCardObject = dataCenter.getById(mCardRequestObject.cardInstanceId);
        if(needsRefresh(interactiveCardObject)) {
            queryLocalCard(mCardRequestObject);
        } else if(shouldRequest(interactiveCardObject)) {
            requestRemote(mCardRequestObject);
        }
        return interactiveCardObject;
    }

    @Override
    public void queryCard(CardRequestObject objectInfo){
        // Passes straight to requestRemote, so a null request does nothing and no init check
        // happens.
        requestRemote(objectInfo);
    }

    public void removeCallback(Callback2<Long> callback) {
        checkInit();
        if (callback != null) {
            dataCenter.getVersionAsync(callback);
        }
    }


    /**
     * 判断本地数据和服务端数据的更新策略
     */
    private boolean onUpdateStrategy(InteractiveCardObject oldClass, Object verifyClass) {
        // Anything other than an InteractiveCardObject is refused, returning false; otherwise
        // InteractiveCardObject.update decides.
        boolean updateStrategy = false;
        if (verifyClass instanceof InteractiveCardObject) {
            CardLogger.log("DataCenter", "onUpdateStrategy success.");
            updateStrategy = InteractiveCardObject.update(oldClass, (InteractiveCardObject) verifyClass);
        } else {
            CardLogger.log("DataCenter", "onUpdateStrategy fail.");
        }
        return updateStrategy;
    }

    /**
     * Used as the guard at the top of most public methods.
     */
    private void checkInit() {
        if (!initialized) {
            throw new IllegalStateException("data center is not init, please call method init() to complete initialization！");
        }
    }

    /**
     * Returns null for ids never cached or already evicted by the 100-entry LRU.
     */
    public String getCachedData(long cardId) {
        return cache.get(cardId);
    }

    /**
     * Wraps a CardChangeListener for the repository, forwarding only inserts. Updates and clears
     * are dropped at this level.
     */
    class ListenerAdapter implements DataChangeListener<InteractiveCardObject> {
        final CardChangeListener listener;

        ListenerAdapter(CardChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onInserted(Collection<InteractiveCardObject> objects) {
            if (CollectionUtils5.isEmpty(objects)) {
                return;
            }
            for (InteractiveCardObject object : objects) {
                // Ids that were never looked up through getCardInfo, or that were removed, are
                // filtered out here.
                if (object != null && activeCardIds.contains(object.cardInstanceId)) {
                    listener.onCardChanged(object);
                }
            }
        }

        @Override
        public void onUpdated(Collection<InteractiveCardObject> objects) {
        }

        @Override
        public void onCleared() {
        }
    }

    /**
     * 利用静态内部类的特性保证延迟加载的线程安全
     */
    static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        static final CardDataCenter instance = new CardDataCenter();
    }
}
