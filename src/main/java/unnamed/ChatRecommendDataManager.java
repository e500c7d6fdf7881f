/*
 * Keeps recommendation objects in one RecommendDataSource, a memory cache backed by the database,
 * and tells registered ChatRecommendListener objects when the stored data changes. init creates
 * the listener set and data source and wires two feeders. Sync pushes go through
 * ChatRecommendSyncHandler and SyncRecommendDataSource, and onTooLong2 events trigger an RPC
 * fetch; both end in refreshData. Each data method runs its storage work on a thread from
 * ToastUtils5.createThread and posts notifications through MainHandler2's handler. init must run
 * before any other method, because listeners and dataSource stay null until then.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.ChatRecommendObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatRecommendDataManager {

    /**
     * A copy-on-write set lets the posted notification loops iterate while addListener or
     * removeListener run elsewhere, and adding the same listener twice keeps one entry.
     */
    private Set<ChatRecommendListener> listeners;

    private RecommendDataSource<ChatRecommendObject> dataSource;

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * guarantees the instance is created once.
     */
    static final class SingletonHolder {
        private static final ChatRecommendDataManager instance = new ChatRecommendDataManager();

        private SingletonHolder() {}
    }

    public static ChatRecommendDataManager getInstance() {
        return SingletonHolder.instance;
    }


    public void init() {
        listeners = new CopyOnWriteArraySet<ChatRecommendListener>();
        dataSource = new MemoryRecommendDataSource();
        new ChatRecommendSyncHandler(new SyncRecommendDataSource());
        IMEngine.getIMService(SyncService.class).addEventListener(SyncType.SYNC_A,
                new ChatRecommendSyncListener(new RpcRecommendDataSource()));
    }

    /**
     * Success and exception go through CallbackUtils, while progress is forwarded to the callback
     * directly.
     */
    public void queryRecommendData(final Callback<Collection<ChatRecommendObject>> callback) {
        ToastUtils5.createThread("ChatRecommendDataManager").start(new Runnable() {
            @Override
            public void run() {
                dataSource.queryAll(new Callback<Collection<ChatRecommendObject>>() {
                    @Override
                    public void onSuccess(Collection<ChatRecommendObject> objects) {
                        // 返回的数据是全新的一个list，与当前的dataSouce里的数据脱离引用关系，避免操作数据产生的问题
                        Collection<ChatRecommendObject> copyObjects = new ArrayList<ChatRecommendObject>(objects);
                        CallbackUtils.onSuccess(callback, copyObjects);
                    }

                    @Override
                    public void onProgress(Collection<ChatRecommendObject> chatRecommendObjects, int i) {
                        callback.onProgress(chatRecommendObjects, i);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        CallbackUtils.onException(callback, code, reason);
                    }
                });
            }
        });

    }

    /**
     * 删除全部数据后写入新的数据
     *
     * @param objects 新的数据
     */
    public void refreshData(final Collection<ChatRecommendObject> objects) {
        // Replaces everything: delete all, then insert. If either step fails, listeners are not
        // notified. An empty collection makes insert return 0, so storage is emptied and listeners
        // receive the empty collection.
        ToastUtils5.createThread("ChatRecommendDataManager").start(new Runnable() {
            @Override
            public void run() {
                final Collection<ChatRecommendObject> changedData = objects;
                // A deleteAll result of 0, meaning nothing was stored, still counts as success
                // here, unlike in clearData.
                int returnCode = dataSource.deleteAll();
                if (returnCode < 0) {
                    ImLogger.logWithTag("ChatRecommendDataManager", TextHelper.concat("refresh(), delete all return fail:", String.valueOf(returnCode)));
                    return;
                }
                returnCode = dataSource.insert(changedData);
                // A null collection also makes MemoryRecommendDataSource.insert return 0, but here
                // that counts as failure, so nothing is announced even though deleteAll has
                // already emptied storage.
                if (returnCode < 0 || (returnCode == 0 && (changedData == null || !changedData.isEmpty()))) { // insert已经跳过空数据，所以后续可以判定为插表失败
                    ImLogger.logWithTag("ChatRecommendDataManager", TextHelper.concat("refresh(), insert return fail:", String.valueOf(returnCode)));
                    return;
                }
                // Listeners get the collection the caller passed, not a copy of what was stored.
                MainHandler2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (ChatRecommendListener listener : listeners) {
                            listener.onDataRefreshed(changedData);
                        }
                    }
                });
            }
        });

    }

    /**
     * 数据源的数据去掉之后通知更新
     */
    public void removeData(final Collection<ChatRecommendObject> removeData) {
        ToastUtils5.createThread("ChatRecommendDataManager").start(new Runnable() {
            @Override
            public void run() {
                // The database layer returns -1 for null or empty input, so nothing is announced
                // then; a count of 0 (no matching rows) still notifies listeners.
                int returnCode = dataSource.delete(removeData);
                if (returnCode < 0) {
                    return;
                }
                MainHandler2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (ChatRecommendListener listener : listeners) {
                            listener.onDataRemoved(removeData);
                        }
                    }
                });
            }
        });

    }

    public void clearData() {
        ToastUtils5.createThread("ChatRecommendDataManager").start(new Runnable() {
            @Override
            public void run() {
                int returnCode = dataSource.deleteAll();
                // Listeners hear onDataCleared only when rows were actually deleted; a count of 0
                // announces nothing.
                if (returnCode <= 0) {
                    return;
                }
                MainHandler2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (ChatRecommendListener listener : listeners) {
                            listener.onDataCleared();
                        }
                    }
                });
            }
        });
    }

    /**
     * Depends on init having created the set.
     */
    public void addListener(ChatRecommendListener l) {
        if (l != null) {
            this.listeners.add(l);
        }
    }

    public void removeListener(ChatRecommendListener l) {
        if (l != null) {
            this.listeners.remove(l);
        }
    }



}
