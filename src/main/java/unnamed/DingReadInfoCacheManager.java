package unnamed;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.database.ding.model.DingReadInfo;
import com.alibaba.taurus.android.database.ding.model.DingReadInfoPO;
import com.alibaba.taurus.im.base.idl.BaseModel;
import com.alibaba.taurus.im.ding.model.DingReadCountInfo;
import com.alibaba.taurus.im.ding.repository.DingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DingReadInfoCacheManager {

    private Map<String, DingReadInfo> readInfoCache;
    private volatile boolean initialized = false;
    private Set<DingReadInfoListener> listeners = Collections.synchronizedSet(new HashSet<>());

    private static final Object LOCK = new Object();

    private Handler handler = new Handler(TaskExecutor.getBackgroundThread().getLooper());

    private final Set<String> pendingDingIds = Collections.synchronizedSet(new HashSet<String>());
    private Set<String> failedDingIds = Collections.synchronizedSet(new HashSet<String>());

    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (pendingDingIds) {
                // iterate over a copy, loading may remove entries from the pending set
                for (String dingId : new ArrayList<>(pendingDingIds)) {
                    if (failedDingIds.contains(dingId)) {
                        continue;
                    }
                    loadDingReadInfoFromDb(dingId);
                }
            }
        }
    };

    private ModelListener<BaseModel> syncDataListener = new ModelListener<BaseModel>() {
        @Override
        public void onReset() {

        }

        @Override
        public void onDataChanged(List<BaseModel> syncDataList) {
            onSyncDataReceived(syncDataList);
        }
    };

    private DingReadInfoCacheManager() {

    }

    public static DingReadInfoCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    public void initialize() {
        if (!initialized) {
            registerSyncListener();
            synchronized (LOCK) {
                if (readInfoCache == null) {
                    readInfoCache = new HashMap<>();
                } else {
                    readInfoCache.clear();
                }
                loadReadCountPage("", 100);
                loadRecentReadInfosFromDb();

                initialized = true;
            }
        }
    }

    private void loadReadCountPage(String cursor, int count) {
        DingService dingService = ServiceLocator.getService(DingService.class);
        dingService.queryReadCounts(cursor, count, new ApiCallback<List<DingReadCountInfo>>() {
            @Override
            public void onSuccess(List<DingReadCountInfo> result) {
                if (CollectionUtils4.isEmpty(result)) {
                    return;
                }
                List<DingReadInfo> dingReadInfos = new ArrayList<>(result.size());

                for (DingReadCountInfo item : result) {
                    DingReadInfo dingReadInfo = new DingReadInfo();
                    dingReadInfo.setDingId(item.dingId);
                    dingReadInfo.setSourceId(item.sourceId);
                    DingReadInfo.ReadInfo readInfo = new DingReadInfo.ReadInfo();
                    readInfo.setUnreadCount(item.unreadCount);
                    readInfo.setReadCount(item.readCount);
                    dingReadInfo.setReadInfo(readInfo);
                    dingReadInfos.add(dingReadInfo);
                }
                updateCache(dingReadInfos, true);

                List<DingReadInfo> dingReadInfoList = new ArrayList<>(1);
                dingReadInfoList.add(getReadInfo(cursor));
                notifyListeners(dingReadInfoList);

                pendingDingIds.remove(cursor);
                failedDingIds.add(cursor);
            }

            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("IM", "DingReadInfoCacheManager", "queryDingReadCountInfo:" + error.errorMsg +
                        ", " + error.errorCode);
                pendingDingIds.remove(cursor);
                failedDingIds.add(cursor);
            }
        });
    }

    private void loadRecentReadInfosFromDb() {
        TaskExecutor.getInstance().getIoExecutor().execute(() -> {
            List<DingReadInfoPO> readInfoPOList = TaurusDatabaseManager.Companion.getLazyInstance().getDatabase(getCurrentUserId())
                    .dingReadInfoDao().queryLatest(100);
            if (CollectionUtils4.isEmpty(readInfoPOList)) {
                return;
            }
            List<DingReadInfo> dingReadInfos = new ArrayList<>(readInfoPOList.size());

            for (DingReadInfoPO readInfoPO : readInfoPOList) {
                dingReadInfos.add(fromReadInfoPO(readInfoPO));
            }

            updateCache(dingReadInfos, true);
        });
    }

    private void loadDingReadInfoFromDb(String dingId) {
        failedDingIds.add(dingId);
        List<DingReadInfoPO> readInfoPOList = TaurusDatabaseManager.Companion.getLazyInstance().getDatabase(getCurrentUserId())
                .dingReadInfoDao().queryBefore(dingId, 10);

        if (CollectionUtils4.isEmpty(readInfoPOList)) {
            //fetch from server
            loadReadCountPage(dingId, 10);
            return;
        }

        List<DingReadInfo> dingReadInfos = new ArrayList<>(readInfoPOList.size());

        for (DingReadInfoPO readInfoPO : readInfoPOList) {
            dingReadInfos.add(fromReadInfoPO(readInfoPO));
        }

        updateCache(dingReadInfos, true);

        List<DingReadInfo> dingReadInfoList = new ArrayList<>(1);
        DingReadInfo dingReadInfo = getReadInfo(dingId);
        if (dingReadInfo != null) {
            dingReadInfoList.add(dingReadInfo);
            pendingDingIds.remove(dingId);
        } else {
            loadReadCountPage(dingId, 10);
        }

        notifyListeners(dingReadInfoList);

        failedDingIds.remove(dingId);
    }

    private void registerSyncListener() {
        ServiceLocator.getService(IMService.class).registerListener(BaseModel.class, syncDataListener);
    }

    private void onSyncDataReceived(List<BaseModel> syncDataList) {
        filterSyncData(syncDataList);
        LogUtil.logError("IM", "DingReadInfoCacheManager", "onReceivedSyncData"
                + JSON.toJSONString(syncDataList));
        List<DingReadInfo> dingReadInfos = new ArrayList<>(syncDataList.size());
        for (BaseModel messageSyncModel : syncDataList) {
            String payload = messageSyncModel.payload;
            JSONObject data = JSON.parseObject(payload);
            dingReadInfos.add(parseReadInfo(data));
        }

        updateCache(dingReadInfos, true);

        notifyListeners(dingReadInfos);
    }

    private void notifyListeners(List<DingReadInfo> dingReadInfoList) {
        TaskExecutor.getMainHandler().post(() -> {
            for (DingReadInfoListener listener : listeners) {
                listener.onReadInfoChanged(dingReadInfoList);
            }
        });
    }

    private void filterSyncData(List<BaseModel> syncDataList) {
        Iterator<BaseModel> iterator = syncDataList.iterator();

        while (iterator.hasNext()) {
            if (!TextUtils.equals("dingReadInfo", iterator.next().bizChannel)) {
                iterator.remove();
            }
        }
    }

    private DingReadInfo parseReadInfo(JSONObject payload) {
        DingReadInfo dingReadInfo = new DingReadInfo();
        dingReadInfo.setDingId(payload.getString("dingId"));
        dingReadInfo.setSourceId(payload.getString("sourceId"));

        DingReadInfo.ReadInfo readInfo = new DingReadInfo.ReadInfo();
        readInfo.setReadCount(payload.getIntValue("readCount"));
        readInfo.setUnreadCount(payload.getIntValue("unreadCount"));
        dingReadInfo.setReadInfo(readInfo);
        return dingReadInfo;
    }

    public void updateCache(List<DingReadInfo> dingReadInfos, boolean syncToDB) {
        if (initialized) {
            synchronized (LOCK) {
                Iterator<DingReadInfo> infoIterator = dingReadInfos.iterator();

                while (infoIterator.hasNext()) {
                    DingReadInfo dingReadInfo = infoIterator.next();
                    DingReadInfo cachedInfo = readInfoCache.get(dingReadInfo.getDingId());
                    if (cachedInfo != null &&
                            cachedInfo.getReadInfo().getUnreadCount() < dingReadInfo.getReadInfo().getUnreadCount()) {
                        infoIterator.remove();
                    } else {
                        readInfoCache.put(dingReadInfo.getDingId(), dingReadInfo);
                    }
                }

                if (syncToDB && dingReadInfos.size() > 0) {
                    TaskExecutor.getInstance().getIoExecutor().execute(() -> {
                        List<DingReadInfoPO> dingReadInfoPOs = new ArrayList<>(dingReadInfos.size());

                        for (DingReadInfo item : dingReadInfos) {
                            dingReadInfoPOs.add(toReadInfoPO(item));
                        }

                        TaurusDatabaseManager.Companion.getLazyInstance().getDatabase(getCurrentUserId())
                                .dingReadInfoDao().insertAll(dingReadInfoPOs);
                    });
                }
            }
        }
    }

    private DingReadInfoPO toReadInfoPO(DingReadInfo dingReadInfo) {
        DingReadInfoPO dingReadInfoPO = new DingReadInfoPO();
        dingReadInfoPO.setDingId(dingReadInfo.getDingId());
        dingReadInfoPO.setSourceId(dingReadInfo.getSourceId());
        dingReadInfoPO.setReadInfo(JSON.toJSONString(dingReadInfo.getReadInfo()));
        return dingReadInfoPO;
    }

    private DingReadInfo fromReadInfoPO(DingReadInfoPO dingReadInfoPO) {
        DingReadInfo dingReadInfo = new DingReadInfo();
        dingReadInfo.setDingId(dingReadInfoPO.getDingId());
        dingReadInfo.setSourceId(dingReadInfoPO.getSourceId());
        dingReadInfo.setReadInfo(JSON.parseObject(dingReadInfoPO.getReadInfo(), DingReadInfo.ReadInfo.class));
        return dingReadInfo;
    }

    public void clear() {
        pendingDingIds.clear();
        failedDingIds.clear();
        initialized = false;
        ServiceLocator.getService(IMService.class).unregisterListener(BaseModel.class, syncDataListener);
    }

    @Nullable
    public DingReadInfo getReadInfo(String dingId) {
        DingReadInfo dingReadInfo = readInfoCache.get(dingId);
        if (dingReadInfo == null && !pendingDingIds.contains(dingId)) {
            pendingDingIds.add(dingId);
            handler.removeCallbacks(retryRunnable);
            handler.postDelayed(retryRunnable, 100);
        }
        return dingReadInfo;
    }

    private String getCurrentUserId() {
        return String.valueOf(SessionManager.getInstance().getUserId());
    }


    public void addListener(DingReadInfoListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DingReadInfoListener listener) {
        listeners.remove(listener);
    }


    static class SingletonHolder {
        private static DingReadInfoCacheManager instance = new DingReadInfoCacheManager();

        private SingletonHolder() {
        }
    }
}
