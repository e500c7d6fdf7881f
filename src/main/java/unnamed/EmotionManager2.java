/*
 * Keeps the chat emotion data (quick-praise like emotions, topics, hot search words, a GIF icon
 * and an icon red-point version) in a JSON cache file, keeps it in step with the server, and
 * publishes a copy to listeners. Cache reads, server merges and file writes run as tasks on the
 * worker executor. Results are copied and then posted through MainHandler2, and only those posted
 * runnables write the fields that the getters return. A load first reads the cache, checks it
 * against the current language and main organization, and then asks the server for changes when
 * the cache is missing, from an earlier day or older than the refresh interval. Listeners hear of
 * each change through EmotionListener callbacks.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionLocalObject;
import com.alibaba.android.dingtalkim.models.DynamicDefaultEmotionObject;
import com.alibaba.android.dingtalkim.models.EmotionResultObject;
import com.alibaba.android.dingtalkim.models.EmotionVersionObject;
import com.alibaba.android.dingtalkim.models.GifEmotionIconObject;
import com.alibaba.android.dingtalkim.models.HotSearchWordResultObject;
import com.alibaba.android.dingtalkim.models.TopicDataObject;
import com.alibaba.android.dingtalkim.models.TopicResultObject;
import com.alibaba.android.dingtalkim.models.TopicVersionObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmotionManager2 {
    private final String TAG = "[ImEmotionManager]";

    // state
    private EmotionLocalObject localEmotion;
    /**
     * Published like emotions shown to the UI. Posted runnables set this only while updateEnabled
     * is true.
     */
    private LikeEmotions likeEmotion;
    /**
     * While false (a quick praise is being pressed or sent), newly loaded like emotions are not
     * taken over, so the emotion shown stays the same.
     */
    private volatile boolean updateEnabled = true;
    /**
     * Published copy of the topic list. It is written from posted runnables and never shares
     * objects with localEmotion, because a copy is always taken first.
     */
    private TopicResultObject topicResult;
    private HotSearchWordResultObject hotSearchWords;
    private GifEmotionIconObject gifEmotionIcon;
    /**
     * Icon red-point version the user has marked as read. It is taken from the cache's
     * localIconRedPointVer and set to 0 when the first server result builds the cache.
     */
    private long localIconGifVersion;
    /**
     * Latest icon red-point version reported by the server. It is compared by callers with
     * localIconGifVersion to decide whether to show the red point.
     */
    private long serverIconRedPointVersion;

    /**
     * Copy-on-write list, so a listener may add or remove listeners during a callback without
     * breaking the loop that is notifying it.
     */
    private List<EmotionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Set on the first loadFromLocal, so later loadLocalAsync calls, including the ones that
     * loadEmotions and updateTopics make, read the cache file only once.
     */
    private boolean loaded;
    /**
     * Guards against overlapping server requests. It is set before the request goes out and
     * cleared in both the success path and the exception path of the callback.
     */
    private boolean requesting;
    private boolean debugMode = false;
    /**
     * Minimum age of the cache, in milliseconds, before a non-forced loadEmotions asks the server
     * again. It is fixed at construction.
     */
    private long refreshIntervalMs;
    /**
     * Executor that runs every cache read, merge and file write. localEmotion is only touched
     * inside its tasks.
     */
    private GroupThreadExecutor worker = new GroupThreadExecutor("ImEmotionManager", 1, Priority.LOW);
    private String cacheFilePath = EmotionFileManager.getEmotionCacheKey();

    public EmotionManager2() {
        refreshIntervalMs = computeRefreshInterval();
    }

    public void loadLocalAsync() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                loadFromLocal();
            }
        });
    }

    /**
     * Runs once per instance. Rejected caches are deleted, so the next start also begins from the
     * server. The parsed object is kept as localEmotion, and its pieces are copied before they are
     * posted, so the UI never shares objects with the cache.
     */
    private void loadFromLocal() {
        if (loaded) {
            return;
        }
        loaded = true;

        EmotionLocalObject localObject = null;
        File localFile = EmotionFileManager.getEmotionFile(cacheFilePath);

        if (localFile != null) {
            String jsonStr = EmotionFileManager.readFileText(localFile);
            try {
                localObject = JsonUtils.fromJson(jsonStr, EmotionLocalObject.class);
            } catch (Exception e) {
                e.printStackTrace();
                TraceLogger2.logError("im", null, TextHelper.concat(TAG, "loadFromLocalImpl parseJson error, errMsg:", e.toString()));
            }
            // A file that cannot be parsed is deleted so it is not read again on the next start.
            if (localObject == null) {
                localFile.delete();
            }
            long curOrgId = getMainOrgId();
            // A cache written for another language or another main organization is thrown away.
            // For example, if the cache holds org 100 and the user is now in org 200, the file is
            // deleted and a full server load follows.
            if (localObject != null && (!TextUtils.equals(localObject.language, ToastUtils5.getCurrentLanguage()) || curOrgId != localObject.lastMainOrgId)) {
                if (localFile != null) {
                    localFile.delete();
                }
                TraceLogger2.logError("im", null, TextHelper.concat(TAG, "language not matched, preLocal:", localObject.language, ",cur:", ToastUtils5.getCurrentLanguage()));
                localObject = null;
            }
        }

        localEmotion = localObject;

        EmotionResultObject emotionObj = null;
        long serverIconGifVersion = 0;
        long localIconGifVersion = 0;
        if (localEmotion != null && localEmotion.emotionResultObject != null) {
            if (localEmotion.emotionResultObject.topicResultObject != null) {
                // The topic filter runs on the cached object itself before the copy is taken, so
                // both localEmotion and the published copy lack the filtered topics.
                localEmotion.emotionResultObject.topicResultObject.filterNotOnlineOrEmptyTopic();
            }
            emotionObj = localEmotion.emotionResultObject.copy();
            serverIconGifVersion = localEmotion.emotionResultObject.iconRedPointVer;
        }
        if (localEmotion != null) {
            localIconGifVersion = localEmotion.localIconRedPointVer;
        }

        final TopicResultObject finalTopicResultObject = emotionObj != null ? emotionObj.topicResultObject : null;
        final LikeEmotions finalLikeEmotionObject = emotionObj != null ? emotionObj.likeEmotionObject : null;
        final HotSearchWordResultObject finalSearchWord = emotionObj != null ? emotionObj.hotSearchWords : null;
        final GifEmotionIconObject finalGifIcon = emotionObj != null ? emotionObj.gifEmotionIcon : null;
        final long finalLocalIconGifVersion = localIconGifVersion;
        final long finalServerIconGifVersion = serverIconGifVersion;
        // Published even when localEmotion is null, so listeners always get onEmotionsLoaded and
        // the fields are reset to null.
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (updateEnabled) {
                    likeEmotion = finalLikeEmotionObject;
                }
                topicResult = finalTopicResultObject;
                hotSearchWords = finalSearchWord;
                EmotionManager2.this.localIconGifVersion = finalLocalIconGifVersion;
                EmotionManager2.this.serverIconRedPointVersion = finalServerIconGifVersion;
                gifEmotionIcon = finalGifIcon;
                notifyEmotionsLoaded();
            }
        });
        // if localCache is invalid, load from server immediately
        if (localEmotion == null) {
            // With no usable cache, a forced server request follows. loadEmotions re-enqueues
            // loadLocalAsync, but that task returns at once because loaded is already true.
            loadEmotions(true);
        } else {
            // local cache is valid
            if (!DateFormatUtils.isSameDay(localEmotion.lastUpdateTime, ToastUtils5.getCurrentTime())) {
                // if local cache expired, load from server
                loadEmotions(true);
            } else {
                // The cache is from today, so no request is made; only the default emotion package
                // download is triggered from the cached data.
                syncDefaultEmotionPackage(emotionObj);
            }
        }
    }

    /**
     * Always makes sure the cache has been read before deciding on a server request. Both tasks go
     * to the same worker. With shouldLoadFromServer false, the server is asked only if the cache
     * is missing or older than refreshIntervalMs.
     */
    public void loadEmotions(final boolean shouldLoadFromServer) {
        loadLocalAsync();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                loadFromServerIfNeeded(shouldLoadFromServer);
            }
        });
    }

    /**
     * Takes in topic pages that the caller has loaded in memory, so that longer lists can be
     * written into the cache. Null or empty maps are ignored.
     */
    public void updateTopics(Map<Long, TopicDataObject> netMap) {
        if (netMap == null || netMap.isEmpty()) {
            return;
        }

        // The map is copied on the calling thread, so later changes by the caller do not reach the
        // worker task.
        final Map<Long, TopicDataObject> finalNetMap = new HashMap<Long, TopicDataObject>(netMap);
        loadLocalAsync();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                mergeTopicsFromMemory(finalNetMap);
            }
        });
    }

    /**
     * Replaces a cached topic's emotions with the in-memory ones only when both carry the same
     * version, both are valid and memory holds more emotions. For example, cached topic 7 at
     * version 3 with 10 emotions and memory topic 7 at version 3 with 30 emotions means the 30,
     * with their hasMore and cursor, are taken; at version 4, or with only 10, nothing changes.
     */
    private void mergeTopicsFromMemory(Map<Long, TopicDataObject> memoryMap) {
        if (memoryMap == null || memoryMap.isEmpty()) {
            return;
        }
        if (localEmotion == null || localEmotion.emotionResultObject == null
                || localEmotion.emotionResultObject.topicResultObject == null) {
            return;
        }
        TopicResultObject resultObject = localEmotion.emotionResultObject.topicResultObject;
        if (!resultObject.isValid()) {
            return;
        }
        boolean dataChanged = false;
        for (TopicDataObject localDataObject : resultObject.topicDataObjectList) {
            if (localDataObject == null || !localDataObject.isValid()) {
                continue;
            }
            if (!memoryMap.containsKey(localDataObject.topicId)) {
                continue;
            }
            TopicDataObject memoryDataObject = memoryMap.get(localDataObject.topicId);
            if (memoryDataObject == null
                    || memoryDataObject.version != localDataObject.version
                    || !memoryDataObject.isValid()
                    || memoryDataObject.topicEmotionObjectList.size() <= localDataObject.topicEmotionObjectList.size()) {
                continue;
            }
            // use memory version
            localDataObject.topicEmotionObjectList = new ArrayList<>(memoryDataObject.topicEmotionObjectList);
            localDataObject.hasMore = memoryDataObject.hasMore;
            localDataObject.cursor = memoryDataObject.cursor;
            dataChanged = true;
        }
        if (dataChanged) {
            saveToLocal(localEmotion);
            // saveToLocal may already have trimmed the list to 20 entries, and this copy is taken
            // after that, so the UI sees what was saved.
            final TopicResultObject finalTopicResult = localEmotion.emotionResultObject.topicResultObject.copy();
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    topicResult = finalTopicResult;
                    notifyTopicsUpdated();
                }
            });
        }
    }

    /**
     * Does nothing while a request is in flight, even if it is forced. Example: with a 900000 ms
     * interval and a cache updated 600000 ms ago, a non-forced call makes no request.
     */
    private void loadFromServerIfNeeded(boolean shouldLoad) {
        if (requesting) {
            return;
        }
        if (shouldLoad) {
            requestFromServer();
        } else if (localEmotion != null) {
            long timeMs = ToastUtils5.getCurrentTime();
            if (timeMs - localEmotion.lastUpdateTime > refreshIntervalMs) {
                requestFromServer();
            }
        } else {
            requestFromServer();
        }
    }

    /**
     * Sends the versions held in the cache (like emotion, default emotion, each topic, hot words
     * and icon red point), together with the current main org id. Time and language are taken now,
     * so the result is stamped with the moment the request began.
     */
    private void requestFromServer() {
        final long lwpOrSystemTime = ToastUtils5.getCurrentTime();
        final String language = ToastUtils5.getCurrentLanguage();
        EmotionVersionObject emotionVersionObject = new EmotionVersionObject();
        if (localEmotion != null && localEmotion.emotionResultObject != null) {
            TopicResultObject topicResult = localEmotion.emotionResultObject.topicResultObject;
            LikeEmotions likeEmotionObject = localEmotion.emotionResultObject.likeEmotionObject;
            HotSearchWordResultObject hotSearchWords = localEmotion.emotionResultObject.hotSearchWords;
            DynamicDefaultEmotionObject defaultEmotionObject = localEmotion.emotionResultObject.defaultEmotion;
            if (likeEmotionObject != null) {
                emotionVersionObject.likeEmotionVer = likeEmotionObject.version;
            }
            if (defaultEmotionObject != null) {
                emotionVersionObject.defaultEmotionVer = defaultEmotionObject.version;
            }
            if (topicResult != null) {
                emotionVersionObject.topicVersionList = TopicVersionObject.fromTopicDataObjectList(topicResult.topicDataObjectList);
            }
            if (hotSearchWords != null) {
                emotionVersionObject.hotSearchWordsVer = hotSearchWords.version;
            }
            emotionVersionObject.iconRedPointVer = localEmotion.emotionResultObject.iconRedPointVer;
        }
        final long mainOrgId = getMainOrgId();
        emotionVersionObject.mainOrgId = mainOrgId;

        // Set only after the version object is built. Both callback paths clear it, but only the
        // success path hands the data on to the worker.
        requesting = true;
        final long finalOrgId = mainOrgId;
        ImgResApiImpl.getInstance().getEmotionByVersions(emotionVersionObject, new DataListener2() {
            @Override
            public void onDataReceived(Object data) {
                // The callback data is cast to EmotionResultObject without a type check; a null is
                // passed on and later ignored by applyServerResult.
                final EmotionResultObject response = (EmotionResultObject) data;
                handleServerResult(response);
            }

            @Override
            public void onProgress(Object data, int percent) {
                // do nothing
            }

            @Override
            public void onException(String code, String reason) {
                requesting = false;
                TraceLogger2.logError("im", null, TextHelper.concat(TAG, " loadFromServer error, language:", language, ",time:", String.valueOf(lwpOrSystemTime), ",code:", code, ",reason:", reason));
            }

            public void handleServerResult(final EmotionResultObject emotionObj) {
                requesting = false;
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        applyServerResult(emotionObj, lwpOrSystemTime, language, finalOrgId);
                    }
                });
            }
        });
    }

    /**
     * Merges one server result into the cache and posts the result. Without a cache, the server
     * object becomes the cache. Otherwise each part is merged with its own rule, the file is
     * saved, and every listener gets onEmotionsSynced whether or not anything changed. Both paths
     * end by triggering the default emotion package download from the server object.
     */
    private void applyServerResult(final EmotionResultObject emotionObj, final long time, final String language, final long mainOrgId) {
        if (emotionObj == null) {
            return;
        }
        if (localEmotion == null || localEmotion.emotionResultObject == null) {
            if (emotionObj.topicResultObject != null) {
                emotionObj.topicResultObject.filterNotOnlineOrEmptyTopic();
            }
            // A like emotion the server sends but that is not available is dropped, so the first
            // cache never stores one.
            if (emotionObj.likeEmotionObject != null &&
                    !emotionObj.likeEmotionObject.isAvailable()) {
                emotionObj.likeEmotionObject = null;
            }
            localEmotion = new EmotionLocalObject();
            localEmotion.emotionResultObject = emotionObj;
            final long serverIconGifVersion = emotionObj.iconRedPointVer;
            localEmotion.lastUpdateTime = time;
            localEmotion.language = language;
            // A newly built cache has no red point marked as read, so any server red-point version
            // above 0 shows as unread.
            localEmotion.localIconRedPointVer = 0;
            localEmotion.lastMainOrgId = mainOrgId;
            saveToLocal(localEmotion);
            // The cache keeps the server object itself, so a copy is posted and the UI never
            // shares objects with the worker.
            final EmotionResultObject emotionResultObjectBackup = emotionObj.copy();
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (updateEnabled) {
                        likeEmotion = emotionResultObjectBackup.likeEmotionObject;
                    }
                    topicResult = emotionResultObjectBackup.topicResultObject;
                    hotSearchWords = emotionResultObjectBackup.hotSearchWords;
                    EmotionManager2.this.localIconGifVersion = 0;
                    EmotionManager2.this.serverIconRedPointVersion = serverIconGifVersion;
                    gifEmotionIcon = emotionResultObjectBackup.gifEmotionIcon;
                    notifyLikeEmotionUpdated();
                    notifyTopicsUpdated();
                    notifyHotWordsUpdated();
                    notifyRedPointUpdated();
                    notifyEmotionsSynced();
                    notifyGifIconUpdated();
                    notifyGifIconSynced();
                }
            });
            syncDefaultEmotionPackage(emotionObj);
            return;
        }
        final EmotionResultObject localEmotionObj = localEmotion.emotionResultObject;
        boolean needNotifyUpdateLikeEmotion = false;
        boolean needNotifyUpdateTopic = false;
        boolean needNotifyUpdateHotWords = false;
        boolean needNotifyRedPointUpdate = false;
        boolean needNotifyIconGifUpdate = false;

        // update quick praise
        if (emotionObj.likeEmotionObject != null && emotionObj.likeEmotionObject.isAvailable()) {
            localEmotionObj.likeEmotionObject = emotionObj.likeEmotionObject;
            needNotifyUpdateLikeEmotion = true;
        }

        // update topic
        TopicResultObject serverTopicResult = emotionObj.topicResultObject;
        // Topics are merged by topicId. Cached topics stay unless the server sends them again.
        // Online, valid server topics replace or add entries, and any other server topic removes
        // its id. For example, with cached ids 1, 2 and 3, and a server sending 2 online, 3
        // offline and 4 online, the result is 1, the server's 2, and 4.
        if (serverTopicResult != null && serverTopicResult.topicDataObjectList != null && !serverTopicResult.topicDataObjectList.isEmpty()) {
            List<TopicDataObject> serverTopics = emotionObj.topicResultObject.topicDataObjectList;
            Map<Long, TopicDataObject> remainTopicsMap = new HashMap<Long, TopicDataObject>();
            if (localEmotionObj.topicResultObject != null && localEmotionObj.topicResultObject.topicDataObjectList != null && !localEmotionObj.topicResultObject.topicDataObjectList.isEmpty()) {
                for (TopicDataObject localTopic : localEmotionObj.topicResultObject.topicDataObjectList) {
                    if (localTopic != null) {
                        remainTopicsMap.put(localTopic.topicId, localTopic);
                    }
                }
            }
            for (TopicDataObject serverTopic : serverTopics) {
                if (serverTopic != null) {
                    if (serverTopic.isOnline() && serverTopic.isValid()) {
                        remainTopicsMap.put(serverTopic.topicId, serverTopic);
                    } else {
                        remainTopicsMap.remove(serverTopic.topicId);
                    }
                }
            }
            // Every topic was removed; the list is cleared and a notification raised only if the
            // cache had any topics.
            if (remainTopicsMap.isEmpty()) {
                if (localEmotionObj.topicResultObject != null && localEmotionObj.topicResultObject.topicDataObjectList != null && !localEmotionObj.topicResultObject.topicDataObjectList.isEmpty()) {
                    localEmotionObj.topicResultObject.topicDataObjectList.clear();
                    needNotifyUpdateTopic = true;
                }
            } else {
                if (localEmotionObj.topicResultObject == null) {
                    localEmotionObj.topicResultObject = new TopicResultObject();
                }
                if (localEmotionObj.topicResultObject.topicDataObjectList == null) {
                    localEmotionObj.topicResultObject.topicDataObjectList = new ArrayList<TopicDataObject>();
                }
                // The list is rebuilt from the HashMap's key order, so topic order after a merge
                // follows hashing and not the server or the old cache.
                localEmotionObj.topicResultObject.topicDataObjectList.clear();
                for (Long key : remainTopicsMap.keySet()) {
                    localEmotionObj.topicResultObject.topicDataObjectList.add(remainTopicsMap.get(key));
                }
                needNotifyUpdateTopic = true;
            }

        }

        // update hot search words.
        HotSearchWordResultObject serverHotWords = emotionObj.hotSearchWords;
        // Hot words are replaced only by a non-empty server list; an empty or missing one keeps
        // the cached words.
        if (serverHotWords != null && serverHotWords.hotSearchWords != null && !serverHotWords.hotSearchWords.isEmpty()) {
            localEmotion.emotionResultObject.hotSearchWords = emotionObj.hotSearchWords;
            needNotifyUpdateHotWords = true;
        }

        // The red-point version only moves up. For example, cached 5 with server 7 becomes 7 and
        // notifies, while a server 4 is ignored.
        if (localEmotionObj.iconRedPointVer < emotionObj.iconRedPointVer) {
            needNotifyRedPointUpdate = true;
            localEmotionObj.iconRedPointVer = emotionObj.iconRedPointVer;
        }
        // A null icon from the server while one is cached counts as a change and clears the cached
        // icon. Otherwise the two are compared with equals.
        if (emotionObj.gifEmotionIcon != null) {
            needNotifyIconGifUpdate = !emotionObj.gifEmotionIcon.equals(localEmotionObj.gifEmotionIcon);
        } else if (localEmotionObj.gifEmotionIcon != null) {
            needNotifyIconGifUpdate = true;
        }
        if (needNotifyIconGifUpdate) {
            localEmotionObj.gifEmotionIcon = emotionObj.gifEmotionIcon;
        }

        // update dynamic default emotion
        if (emotionObj.defaultEmotion != null && !CollectionUtils4.isEmpty(emotionObj.defaultEmotion.dynamicDefaultEmotionList)) {
            localEmotionObj.defaultEmotion = emotionObj.defaultEmotion;
        }

        // The update time is advanced even when nothing changed, so loadFromLocal treats the cache
        // as fresh for the rest of the day.
        localEmotion.lastUpdateTime = time;
        if (needNotifyUpdateLikeEmotion || needNotifyUpdateTopic || needNotifyUpdateHotWords || needNotifyRedPointUpdate || needNotifyIconGifUpdate) {
            localEmotion.emotionResultObject = localEmotionObj;
            localEmotion.language = language;
            saveToLocal(localEmotion);
            // The snapshot is taken after saveToLocal, so the published topics reflect the
            // 20-entry trim.
            final EmotionResultObject emotionResultSnapshot = localEmotionObj.copy();
            final boolean finalNeedNotifyQuickPraise = needNotifyUpdateLikeEmotion;
            final boolean finalNeedNotifyTopic = needNotifyUpdateTopic;
            final boolean finalNeedNotifyHotWords = needNotifyUpdateHotWords;
            final boolean finalNeedNotifyRedPoint = needNotifyRedPointUpdate;
            final boolean finalNeedNotifyIconGif = needNotifyIconGifUpdate;
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (updateEnabled) {
                        likeEmotion = emotionResultSnapshot.likeEmotionObject;
                    }
                    topicResult = emotionResultSnapshot.topicResultObject;
                    hotSearchWords = emotionResultSnapshot.hotSearchWords;
                    serverIconRedPointVersion = emotionResultSnapshot.iconRedPointVer;
                    gifEmotionIcon = emotionResultSnapshot.gifEmotionIcon;

                    if (finalNeedNotifyQuickPraise) {
                        notifyLikeEmotionUpdated();
                    }
                    if (finalNeedNotifyTopic) {
                        notifyTopicsUpdated();
                    }
                    if (finalNeedNotifyHotWords) {
                        notifyHotWordsUpdated();
                    }
                    if (finalNeedNotifyRedPoint) {
                        notifyRedPointUpdated();
                    }
                    if (finalNeedNotifyIconGif) {
                        notifyGifIconUpdated();
                    }
                }
            });

        } else {
            // Saved even without changes, to persist the new lastUpdateTime and any new default
            // emotion.
            saveToLocal(localEmotion);
        }
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyEmotionsSynced();
            }
        });
        // Called with the server object. If the server sent no defaultEmotion, nothing is
        // downloaded, even when the cache holds one.
        syncDefaultEmotionPackage(emotionObj);
    }

    /**
     * Passes the package's media id and its version, turned into a string, to the download helper.
     * A null result or a null defaultEmotion skips the call.
     */
    private void syncDefaultEmotionPackage(EmotionResultObject emotionResultObject) {
        if (emotionResultObject != null && emotionResultObject.defaultEmotion != null) {
            String packageAuthMediaId = emotionResultObject.defaultEmotion.packageAuthMediaId;
            long version = emotionResultObject.defaultEmotion.version;
            DynamicDefaultEmotionHelper.getInstance().downloadEmotionZip(packageAuthMediaId, String.valueOf(version));
        }
    }

    private void notifyIconRedPointRead() {
        for (EmotionListener listener : listeners) {
            if (listener != null) {
                listener.onIconRedPointRead();
            }
        }
    }

    private void notifyRedPointUpdated() {
        for (EmotionListener listener : listeners) {
            if (listener != null) {
                listener.onRedPointUpdated();
            }
        }
    }

    private void notifyHotWordsUpdated() {
        for (EmotionListener listener : listeners) {
            if (listener != null) {
                listener.onHotWordsUpdated();
            }
        }
    }

    /**
     * Writes the given object to the cache file at cacheFilePath. The topic trim changes the
     * passed object itself, which is the live localEmotion, so only the first 20 topics remain in
     * memory as well as on disk.
     */
    private void saveToLocal(EmotionLocalObject emotionLocalObject) {
        String jsonStr = null;
        if (emotionLocalObject != null) {
            try {
                // only save latest 20 topic datas
                if (emotionLocalObject != null && emotionLocalObject.emotionResultObject != null && emotionLocalObject.emotionResultObject.topicResultObject != null) {
                    TopicResultObject result = emotionLocalObject.emotionResultObject.topicResultObject;
                    if (result.topicDataObjectList != null && result.topicDataObjectList.size() > 20) {
                        result.topicDataObjectList = new ArrayList<TopicDataObject>(result.topicDataObjectList.subList(0, 20));
                    }
                }
                jsonStr = JsonUtils.toJson(emotionLocalObject);
            } catch (Exception e) {
                e.printStackTrace();
                TraceLogger2.logError("im", null, TextHelper.concat(TAG, "save2LocalFile error:", e.toString()));
            }
        }

        EmotionFileManager.writeFileText(cacheFilePath, jsonStr);
    }

    /**
     * Queued on the worker, so it runs after any cache load or merge that was queued before it.
     */
    public void markIconRedPointRead(final long iconRedPointVer) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                applyIconRedPointRead(iconRedPointVer);
            }
        });
    }

    /**
     * Accepts a read mark only if it is no newer than the server version and newer than the one
     * already read. For example, with server 5 and read 3, marking 4 is stored; marking 6 or 3 is
     * ignored, and nothing is saved or notified.
     */
    private void applyIconRedPointRead(final long iconRedPointVer) {
        if (localEmotion == null || localEmotion.emotionResultObject == null || localEmotion.emotionResultObject.iconRedPointVer < iconRedPointVer
                || localEmotion.localIconRedPointVer >= iconRedPointVer) {
            return;
        }
        localEmotion.localIconRedPointVer = iconRedPointVer;
        saveToLocal(localEmotion);
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                localIconGifVersion = iconRedPointVer;
                notifyIconRedPointRead();
            }
        });
    }

    /**
     * Lets callers freeze likeEmotion. Updates that arrive while it is false are still saved to
     * the cache but are not published, and setting it back to true does not publish them again.
     */
    public void setUpdateEnabled(boolean enabled) {
        updateEnabled = enabled;
    }

    public LikeEmotions getLikeEmotionObject() {
        return likeEmotion;
    }

    public TopicResultObject getTopicResult() {
        return topicResult;
    }

    public HotSearchWordResultObject getHotSearchWords() {
        return hotSearchWords;
    }

    public GifEmotionIconObject getGifEmotionIcon() {
        return gifEmotionIcon;
    }

    public long getLocalIconGifVersion() {
        return localIconGifVersion;
    }

    public long getServerIconRedPointVersion() {
        return serverIconRedPointVersion;
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called at most once per event.
     */
    public void addListener(EmotionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EmotionListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private void notifyEmotionsLoaded() {
        for (EmotionListener listener : listeners) {
            if (listener != null) {
                listener.onEmotionsLoaded();
            }
        }
    }

    private void notifyLikeEmotionUpdated() {
        for (EmotionListener listener : listeners) {
            if (listener != null) {
                listener.onLikeEmotionUpdated();
            }
        }
    }

    private void notifyEmotionsSynced() {
        for (EmotionListener listener : listeners) {
            if (listener != null) {
                listener.onEmotionsSynced();
            }
        }
    }

    private void notifyTopicsUpdated() {
        for (EmotionListener listener : listeners) {
            if (listener != null) {
                listener.onTopicsUpdated();
            }
        }
    }

    private void notifyGifIconUpdated() {
        for (EmotionListener listener : listeners) {
            if (listener != null) {
                listener.onGifIconUpdated();
            }
        }
    }

    private void notifyGifIconSynced() {
        for (EmotionListener listener : listeners) {
            if (listener != null) {
                listener.onGifIconUpdated();
            }
        }
    }

    /**
     * Reads the refresh period in seconds from the cloud setting. If empty, it uses 900 seconds,
     * and raises any value below 10 to 10. For example, "30" gives 30000 ms, "5" gives 10000 ms,
     * and no value gives 900000 ms. Called from the constructor, so it reads debugMode at its
     * field default.
     */
    private final long computeRefreshInterval() {
        double deltaSecond;
        if (debugMode && Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            // 20 second for debug
            deltaSecond = 20;
        } else {
            String value = CloudSettingManager2.getInstance().getValue("dt_emotion", "dt_im_chat_gif_sticker_update_seconds");
            if (TextUtils.isEmpty(value)) {
                deltaSecond = 60.0 * 15;
            } else {
                deltaSecond = NumberParser.parseDouble(value);
            }
            if (deltaSecond < 10.0) {
                deltaSecond = 10.0;
            }
        }
        return (long) (deltaSecond * 1000);
    }

    /**
     * Returns 0 when the user has no main organization. That 0 is also stored as lastMainOrgId and
     * compared against it on the next cache load.
     */
    private long getMainOrgId() {
        long orgId = 0L;
        OrgEmployeeExtensionObject myMainOrg = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg();

        if (myMainOrg != null) {
            orgId = myMainOrg.orgId;
        }

        return orgId;
    }

    /**
     * Callbacks run from the runnables this class posts to MainHandler2, always after the matching
     * getters have been updated.
     */
    public interface EmotionListener {
        void onEmotionsLoaded();

        void onTopicsUpdated();

        void onIconRedPointRead();

        void onRedPointUpdated();

        void onEmotionsSynced();

        void onGifIconUpdated();

        void onHotWordsUpdated();

        void onLikeEmotionUpdated();
    }
}
