/*
 * Feeds an EmotionListener view with GIF emotion topics, the loading state, the red-point enable
 * flag and the icon media id, using data pulled from an EmotionManager2. The first onClear does
 * one-time setup: it restores the recently used topic from preferences, registers the manager
 * listener, may fetch an event icon, and either adopts the manager's current topic result or asks
 * it to load locally. Later calls only re-render the cached state. Each rebuild copies the
 * manager's result into topicList and topicMap, sorts it, and reinserts the recent topic.
 * onDismiss unregisters the listener and persists the recent list, so it pairs with the first
 * onClear.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.models.GifEmotionIconObject;
import com.alibaba.android.dingtalkim.models.TopicDataObject;
import com.alibaba.android.dingtalkim.models.TopicEmotionObject;
import com.alibaba.android.dingtalkim.models.TopicResultObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 *  GIF 表情 Presenter 实现类
 */
public class GifEmotionPresenterImpl implements EmotionCallbacks2.TopicListener {
    /** 最近发送的gif喜欢sharedPreference key */
    private final String recentStorageKey = "gif_emotion_presenter_module";

    private final String logTag = "[GifEmotionPresenterImpl]"; // 日志 tag
    /**
     * Caps the recent list in onEmotionLoaded: adding a 101st emotion drops the entry at the tail,
     * which is the least recently used.
     */
    private final int maxRecentCount = 100; // 最大最近发送 GIF 喜欢数目

    /** Topic data */
    private List<TopicDataObject> topicList = new ArrayList<TopicDataObject>();
    /**
     * Indexes topicList entries by topicId. Both collections are cleared and refilled together,
     * and the recent topic is stored under id -100.
     */
    private Map<Long, TopicDataObject> topicMap = new HashMap<Long, TopicDataObject>();
    /**
     * Replaced in loadRecentTopic by the parsed preference value. It is shared by reference with
     * topicList and topicMap after ensureRecentTopic runs.
     */
    private TopicDataObject recentTopic = new TopicDataObject();
    private TopicDataObjectComparator topicComparator = new TopicDataObjectComparator();

    /** Topic cursor and switch */
    private long cursor;
    /**
     * True when the server red-point version held in cursor is newer than the local GIF version.
     * It drives view.setEnabled.
     */
    private boolean hasMore;
    private boolean initialized; // 是否经过初始化

    /** Emotion Control */
    private EmotionIcon emotionIconResult; // GIF 表情图标结果
    /**
     * Once true it stays true, because the only assignment ORs into it. While true, onEmpty forces
     * a reload and onRetry skips its non-forced reload.
     */
    private boolean versionChanged; // GIF 表情版本变化标识

    private EmotionCallbacks2.EmotionListener view; // 视图
    private EmotionManager2 emotionManager; // 表情管理者

    /**
     * GifEmotionPresenterImpl 构造方法，需要外部传入
     * @param view EmotionListener 实例
     * @param emotionManager EmotionManager2 实例
     */
    public GifEmotionPresenterImpl(EmotionCallbacks2.EmotionListener view, EmotionManager2 emotionManager) {
        // Rejecting nulls here lets every later method use view and emotionManager without checks.
        if (view == null || emotionManager == null) {
            throw new RuntimeException("GifEmotionPresenterImpl view or imEmotionManager cannot be null");
        }

        this.view = view;
        this.emotionManager = emotionManager;
    }

    @Override
    public void onClear() {
        // The initialized flag limits the setup branch to the first call. Later calls re-render
        // the cached topics and the icon media id.
        if (initialized) {
            refreshView();
            refreshEmotionIcon();
        } else {
            initialized = true;

            // Load recent topic
            loadRecentTopic();

            // add Manager listener
            emotionManager.addListener(emotionListener);

            // Fetch emotion icon
            boolean emotionEventEnable = ContactInterface.getInterfaceImpl().getConfigSwitch("im_chat_gif_tool_bar_icon_enable", true);
            // When the switch is on, a received icon is kept in emotionIconResult and a forced
            // emotion load is requested; onEmotionsSynced consumes it later. Progress and
            // exceptions are ignored, so on failure emotionIconResult stays null.
            if (emotionEventEnable) {
                EventGifManager.getInstance().fetchEmotionIcon(new DataListener2() {
                    @Override
                    public void onProgress(Object arg0, int arg1) {}

                    @Override
                    public void onException(String arg0, String arg1) {}

                    @Override
                    public void onDataReceived(Object data) {
                        setEmotionIconResult((EmotionIcon) data);
                    }

                    public void setEmotionIconResult(EmotionIcon emotionIconResultObject) {
                        emotionIconResult = emotionIconResultObject;
                        if (emotionManager != null) {
                            emotionManager.loadEmotions(true);
                        }
                    }
                });
            }

            // A null result means nothing is shown yet. loadLocalAsync is requested instead, and
            // this branch does not refresh the view.
            TopicResultObject topicResult = emotionManager.getTopicResult();
            // Runs before refreshView so that setEnabled sees the current hasMore value.
            refreshCursor();

            if (topicResult != null) {
                /** 先话题结果立即返回处理 */
                topicResult = topicResult.copy();
                topicList.clear();
                topicMap.clear();

                // Null entries stay in topicList but are skipped when filling topicMap.
                if (topicResult.topicDataObjectList != null && !topicResult.topicDataObjectList.isEmpty()) {
                    topicList.addAll(topicResult.topicDataObjectList);

                    for (TopicDataObject data : topicList) {
                        if (data != null) {
                            topicMap.put(data.topicId, data);
                        }
                    }
                }

                // Sorting comes first and the recent topic is inserted afterwards at index 1.
                // Example: sorts 5, 2 and 9 give [2, recent, 5, 9].
                sortTopics(); // Sort topics
                ensureRecentTopic(); // Add recent topic
                refreshView();
            } else {
                emotionManager.loadLocalAsync();
            }
        }
    }

    /**
     * 刷新 cursor 数据
     */
    private void refreshCursor() {
        /** 记录 server 版本，以及本地保存的版本记录值，判断是否需要显示 UI Point */
        cursor = emotionManager.getServerIconRedPointVersion();
        // Example: a server version of 5 and a local version of 3 set hasMore to true; equal
        // versions set it to false.
        hasMore = cursor > emotionManager.getLocalIconGifVersion();
    }

    /**
     * 仅仅是显示话题和表情列表，注意：不包括 GIF 表情图标刷新 - refreshEmotionIcon()
     */
    private void refreshView() {
        view.onTopicsLoaded(topicList);

        // The recent topic (id -100) is left out of the count, so loading turns on only when at
        // least one other topic exists. Example: [A, recent] gives true, [recent] gives false.
        if (topicMap.containsKey(-100L)) {
            view.setLoading(topicList.size() > 1);
        } else {
            view.setLoading(topicList.size() > 0);
        }

        view.setEnabled(hasMore);
    }

    /**
     * 加载最近表情偏好设置 - json
     */
    private void loadRecentTopic() {
        String recentJson = PreferenceUtils2.get(recentStorageKey, null);
        if (!TextUtils.isEmpty(recentJson)) {
            try {
                recentTopic = JsonUtils.parse(recentJson, TopicDataObject.class);
            } catch (Exception e) {
                e.printStackTrace();
                TraceLogger2.logError("im", null, TextHelper.concat(logTag, " loadRecent parse error:", e.toString()));
            }
        }

        // The parse may yield null; a fresh topic with hasMore false replaces it.
        if (recentTopic == null) {
            recentTopic = new TopicDataObject();
            recentTopic.hasMore = false;
        }

        // The fixed id -100 is forced regardless of the stored JSON. refreshView, onError and
        // ensureRecentTopic all rely on it.
        recentTopic.sort = -100L;
        recentTopic.topicId = -100L;
        recentTopic.name = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_topic_emotion_rectect_used);

        if (recentTopic.topicEmotionObjectList == null) {
            recentTopic.topicEmotionObjectList = new ArrayList<TopicEmotionObject>();
        } else {
            // Duplicates are removed through a LinkedHashSet, using TopicEmotionObject equality.
            // LinkedHashSet iteration keeps the stored order.
            recentTopic.topicEmotionObjectList = new ArrayList<TopicEmotionObject>(new LinkedHashSet<TopicEmotionObject>(recentTopic.topicEmotionObjectList));
        }
    }

    /**
     * 将表情加入最近使用列表
     * @param topicEmotionObject emotion of TopicEmotionObject
     */
    @Override
    public void onEmotionLoaded(TopicEmotionObject topicEmotionObject) {
        if (topicEmotionObject != null) {
            // Removing before inserting at the head moves an already used emotion to the front
            // instead of duplicating it. Matching uses TopicEmotionObject equality.
            if (recentTopic.topicEmotionObjectList.contains(topicEmotionObject)) {
                recentTopic.topicEmotionObjectList.remove(topicEmotionObject);
            }

            recentTopic.topicEmotionObjectList.add(0, topicEmotionObject);

            // The list stays ordered most recent first, so trimming from the end drops the oldest
            // entries until 100 remain.
            while (recentTopic.topicEmotionObjectList.size() > maxRecentCount) {
                recentTopic.topicEmotionObjectList.remove(recentTopic.topicEmotionObjectList.size() - 1);
            }

            // set recent emotion list
            view.onEmotionsLoaded(recentTopic.topicEmotionObjectList);
        }
    }

    @Override
    public TopicDataObject getTopicData(long topicId) {
        // Returns null for unknown ids. Id -100 returns the recent topic once ensureRecentTopic
        // has run.
        return topicMap.get(topicId);
    }

    /**
     * 合并话题数据
     */
    @Override
    public void onTopicLoaded(TopicDataObject topicDataObject) {
        if (topicDataObject != null) {
            // Only topics already in topicMap are merged; data for unknown ids is dropped. New
            // emotions are appended to the existing list, while hasMore and cursor are overwritten
            // by the incoming page.
            TopicDataObject oldTopicDataObject = topicMap.get(topicDataObject.topicId);
            if (oldTopicDataObject != null) {
                if (oldTopicDataObject.topicEmotionObjectList != null) {
                    if (topicDataObject.topicEmotionObjectList != null) {
                        oldTopicDataObject.topicEmotionObjectList.addAll(topicDataObject.topicEmotionObjectList);
                    }
                } else if (topicDataObject.topicEmotionObjectList != null && !topicDataObject.topicEmotionObjectList.isEmpty()) {
                    oldTopicDataObject.topicEmotionObjectList = new ArrayList<TopicEmotionObject>(topicDataObject.topicEmotionObjectList);
                }
                oldTopicDataObject.hasMore = topicDataObject.hasMore;
                oldTopicDataObject.cursor = topicDataObject.cursor;
                // The stored version is not updated here. Example: an old version of 3 and an
                // incoming version of 4 set versionChanged; 4 against 4 leaves it unchanged.
                versionChanged |= topicDataObject.version > oldTopicDataObject.version;
            }

        }
    }

    @Override
    public void onError() {
        if (topicMap != null && !topicMap.isEmpty()) {
            // Works on a copy without the recent topic, so the manager receives only the topics it
            // supplied and topicMap itself is not changed.
            Map<Long, TopicDataObject> topicDataMap = new HashMap<Long, TopicDataObject>(topicMap);
            topicDataMap.remove(recentTopic.topicId);
            if (!topicDataMap.isEmpty()) {
                emotionManager.updateTopics(topicDataMap);
            }
        }
    }

    @Override
    public void onEmpty() {
        // A forced reload runs only after a merged topic reported a newer version; otherwise empty
        // results are left alone.
        if (versionChanged) {
            emotionManager.loadEmotions(true);
        }
    }

    @Override
    public void onRetry() {
        if (!versionChanged) {
            emotionManager.loadEmotions(false);
        }
    }

    /**
     * 保存最近使用的表情
     */
    private void saveRecentList() {
        // If serialization throws, recentJson stays null and that null is passed to putString.
        String recentJson = null;
        try {
            recentJson = JsonUtils.toJson(recentTopic);
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError("im", null, TextHelper.concat(logTag, "saveRecentList error:", e.toString()));
        }
        PreferenceUtils2.putString(recentStorageKey, recentJson);
    }

    @Override
    public void onDismiss() {
        // Unregistering here stops the manager callbacks from reaching this presenter after the
        // panel is gone.
        emotionManager.removeListener(emotionListener);

        // 保存最近表情偏好设置
        saveRecentList();
    }

    @Override
    public void onRefresh() {
        // hasMore is cleared and the view is disabled immediately, before the manager confirms
        // through onIconRedPointRead.
        if (hasMore) {
            hasMore = false;
            view.setEnabled(hasMore);

            //  这里不清空 topicList & topicMap
            emotionManager.markIconRedPointRead(cursor);
        }
    }

    /**
     * 刷新 Emotion Icon mediaId
     */
    private void refreshEmotionIcon() {
        if (emotionManager != null) {
            // 传递 GifMediaId 到 view
            String authMediaId = null;
            GifEmotionIconObject gifEmotionIcon = emotionManager.getGifEmotionIcon();

            // A missing icon or an empty authMediaId both reach the view as null.
            if (gifEmotionIcon != null && !TextUtils.isEmpty(gifEmotionIcon.authMediaId)) {
                authMediaId = gifEmotionIcon.authMediaId;
            }

            view.onMediaIdResult(authMediaId);
        }
    }
    /*
     * Emotion Listener - 列表数据等改变
     */
    private EmotionManager2.EmotionListener emotionListener = new EmotionManagerListenerAdapter() {
        // Assigned by a field initializer, so it exists before the constructor body and before
        // onClear registers it.
        @Override
        public void onGifIconUpdated() {
            refreshEmotionIcon();
        }

        @Override
        public void onTopicsUpdated() {
            reloadTopics(false);
        }

        /**
         * Emotions loaded
         */
        @Override
        public void onEmotionsLoaded() {
            refreshCursor();
            view.setEnabled(hasMore);
            // The rebuild is forced because fresh emotions must replace the topics even when the
            // view is not in the loading state.
            reloadTopics(true);
            refreshEmotionIcon();
        }

        @Override
        public void onEmotionsSynced() {
            // The icon version is saved whenever a result exists, but the view gets the icon only
            // when its topicId matches a loaded topic; the loop stops at the first match.
            if (emotionIconResult != null) {
                EventGifManager.getInstance().saveGifVersion(emotionIconResult.extraValue);

                if (topicList != null) {
                    for (TopicDataObject data : topicList){
                        if (data != null && data.topicId == emotionIconResult.topicId) {
                            view.setLoading(true);
                            view.onEmotionIconResult(emotionIconResult);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onRedPointUpdated() {
            // Red-point updates are applied only while the view reports it is loading.
            if (view.isLoading()) {
                refreshCursor();
                view.setEnabled(hasMore);
            }
        }

        @Override
        public void onIconRedPointRead() {
            /** Mark read 事件结果返回 */
            if (cursor >= emotionManager.getServerIconRedPointVersion()) {
                cursor = emotionManager.getServerIconRedPointVersion();
                hasMore = false;
                view.setEnabled(hasMore);
            } else if (view.isLoading()) {
                refreshCursor();
                view.setEnabled(hasMore);
            }
        }
    };

    /**
     * 重加载话题集合
     * @param forceRefresh 是否强制刷新
     */
    private void reloadTopics(boolean forceRefresh) {
        // A non-forced reload is skipped when the view is not loading.
        if (forceRefresh || view.isLoading()) {
            TopicResultObject topicResultObject = emotionManager.getTopicResult();
            // Clearing happens before the null check, so a null result leaves only the recent
            // topic after ensureRecentTopic.
            topicList.clear();
            topicMap.clear();

            if (topicResultObject != null) {
                /** 先话题结果立即返回处理 */
                topicResultObject = topicResultObject.copy();
                if (topicResultObject.topicDataObjectList != null && !topicResultObject.topicDataObjectList.isEmpty()) {
                    topicList.addAll(topicResultObject.topicDataObjectList);

                    for (TopicDataObject data : topicList) {
                        if (data != null) {
                            topicMap.put(data.topicId, data);
                        }
                    }
                }
            }

            sortTopics(); // Sort topics
            ensureRecentTopic(); // Add recent topic
            refreshView();
        }
    }

    /**
     * Sort topics
     */
    private void sortTopics() {
        // Ascending by sort, with null entries moved to the end by the comparator.
        Collections.sort(topicList, topicComparator);
    }

    /**
     * Insert the recent topic as the second entry (or the only one when the list is empty)
     */
    private void ensureRecentTopic() {
        // Recent topic
        if (!topicList.contains(recentTopic)) {
            if (topicList.isEmpty()) {
                topicList.add(recentTopic);
            } else {
                topicList.add(1, recentTopic);
            }

            topicMap.put(recentTopic.topicId, recentTopic);
        }
    }

}
