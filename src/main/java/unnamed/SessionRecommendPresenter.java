/*
 * Merges recommended contacts into the caller's conversation list, which it edits in place, and
 * keeps them in step with ChatRecommendDataManager. showWithDelay starts the flow by registering a
 * ChatRecommendListener and querying the stored data. Both the query result and later refresh
 * events pass through filterRecommendData, which drops people who already have a visible local
 * conversation and caps the rest at 100. refreshUi then swaps the old recommendation rows for new
 * ones and calls view.showLoading. Once the count of ordinary rows reaches 30, a stored flag
 * switches recommendations off and stored data is cleared.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.models.ChatRecommendConversation;
import com.alibaba.android.dingtalkim.models.ChatRecommendObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MainThread
@SuppressLint("UseSparseArrays")
public class SessionRecommendPresenter {
    /**
     * Comparator used to re-sort sessionList after recommendation rows are added.
     */
    @NonNull
    private final DingtalkConversationComparator helper = new DingtalkConversationComparator();
    /**
     * Keyed by targetUid, plus Long.MIN_VALUE for the header; its values are exactly the rows this
     * presenter put into sessionList, which clearRecommend and the size arithmetic rely on.
     */
    @NonNull
    private final Map<Long, ChatRecommendConversation> recommendConversations = new HashMap<Long, ChatRecommendConversation>();
    /**
     * Shared with the caller and modified in place; access is expected on the main thread, per the
     * class annotation.
     */
    private final List<DingtalkConversation> sessionList;
    private final SessionContract.SessionView view;
    /**
     * Created once and reused, so the same header object is removed and re-added on every refresh.
     */
    private ChatRecommendConversation headerConversation;
    /**
     * Set by the first registerListener call and used to avoid registering twice.
     */
    private ChatRecommendListener listener;

    /**
     * Keeps references, not copies, so every change to recommendation rows lands directly in the
     * caller's list.
     */
    public SessionRecommendPresenter(@NonNull List<DingtalkConversation> data, @NonNull SessionContract.SessionView view) {
        this.sessionList = data;
        this.view = view;
    }

    /**
     * Until pref_key_first_delay_show reads true, the start waits 3000 ms and is dropped if the
     * view is gone by then; the flag is written only after a delayed start actually runs, so an
     * abandoned page gets the delay again next time.
     */
    public void showWithDelay() {
        if (PreferenceUtils2.getBoolean("pref_key_first_delay_show", false)) {
            startRecommend();
        } else {
            MainHandler2.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!view.isViewActive()) {
                        ImLogger.logWithTag("SessionRecommendPlugin", "delay show return, page is not exist.");
                        return;
                    }
                    startRecommend();
                    PreferenceUtils.putBoolean("pref_key_first_delay_show", true);
                }
            }, 3000);
        }
    }

    private void startRecommend() {
        // When ImGrayFeatures reports the feature off, nothing is registered or fetched.
        if (ImGrayFeatures.isChatRecommendEnabled()) {
            // 增加数据的通知监听
            registerListener();
            // 获取数据
            fetchRecommendData();
        }
    }

    private void registerListener() {
        if (this.listener == null) {
            // 数据刷新的回调
            this.listener = new ChatRecommendListener() {
                /**
                 * refreshData将db的数据填充至数据源
                 * @param changedData  change的数据，db的全量数据
                 */
                @Override
                public void onDataRefreshed(final Collection<ChatRecommendObject> changedData) {
                    // Refresh events carry the data as written to storage, so they go through the
                    // same filtering as the initial query before reaching refreshUi.
                    if (!view.isViewActive()) {
                        ImLogger.logWithTag("SessionRecommendPlugin", "onDataRefresh return, page is not exist.");
                        return;
                    }
                    filterRecommendData(changedData, new Callback<Collection<ChatRecommendObject>>() {
                        @Override
                        public void onSuccess(Collection<ChatRecommendObject> objects) {
                            // Checked again because filtering can finish later, after the local
                            // conversation lookup returns.
                            if (!view.isViewActive()) {
                                ImLogger.logWithTag("SessionRecommendPlugin", "onDataRefresh, filterRecommendData return, page is not exist.");
                                return;
                            }
                            refreshUi(objects);
                        }

                        @Override
                        public void onProgress(Collection<ChatRecommendObject> chatRecommendObjects, int i) {

                        }

                        @Override
                        public void onException(String code, String reason) {
                            ImLogger.logWithTag("SessionRecommendPlugin", TextHelper.concat("filter data error, code: ", code, ", reason: ", reason));
                        }
                    });
                }

                /**
                 * 数据源的数据去掉之后通知更新
                 */
                @Override
                public void onDataRemoved(Collection<ChatRecommendObject> removeData) {
                    if (!view.isViewActive()) {
                        ImLogger.logWithTag("SessionRecommendPlugin", "onDataRemoved return, page is not exist.");
                        return;
                    }
                    // Only the affected rows are removed, then view.showLoading is called, as
                    // after every list change here.
                    removeData(removeData);
                    view.showLoading();
                }

                /**
                 *  recommendConversations清空之后通知更新
                 */
                @Override
                public void onDataCleared() {
                    if (!view.isViewActive()) {
                        ImLogger.logWithTag("SessionRecommendPlugin", "onDataClear return, page is not exist.");
                        return;
                    }
                    clearRecommend();
                    view.showLoading();
                }
            };
            // Registered with the singleton, so events keep arriving until unregisterListener
            // runs.
            ChatRecommendDataManager.getInstance().addListener(listener);
        }
    }

    private void fetchRecommendData() {
        ChatRecommendDataManager.getInstance().queryRecommendData(new Callback<Collection<ChatRecommendObject>>() {
            @Override
            public void onSuccess(Collection<ChatRecommendObject> chatRecommendObjects) {
                if (!view.isViewActive()) {
                    ImLogger.logWithTag("SessionRecommendPlugin", "getRecommendData return, page is not exist.");
                    return;
                }
                // The initial load uses the same filter-then-refreshUi path as onDataRefreshed.
                filterRecommendData(chatRecommendObjects, new Callback<Collection<ChatRecommendObject>>() {
                    @Override
                    public void onSuccess(Collection<ChatRecommendObject> objects) {
                        if (!view.isViewActive()) {
                            ImLogger.logWithTag("SessionRecommendPlugin", "onSuccess, filterRecommendData return, page is not exist.");
                            return;
                        }
                        refreshUi(objects);
                    }

                    @Override
                    public void onProgress(Collection<ChatRecommendObject> chatRecommendObjects, int i) {
                    }

                    @Override
                    public void onException(String code, String reason) {
                        ImLogger.logWithTag("SessionRecommendPlugin", TextHelper.concat("filter data error, code: ", code, ", reason: ", reason));
                    }
                });
            }

            @Override
            public void onProgress(Collection<ChatRecommendObject> chatRecommendObjects, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logWithTag("SessionRecommendPlugin", TextHelper.concat("get recommend data error, code: ", code, ", reason: ", reason));
            }
        });
    }

    private void clearRecommend() {
        // Removal relies on the list finding the same row objects fillData added; afterwards the
        // header is out of the list too and the map is empty.
        sessionList.removeAll(recommendConversations.values());
        recommendConversations.clear();
    }

    /**
     * 根据本地会话，过滤不需要显示的会话
     * @param returnData 服务器的数据
     */
    private void filterRecommendData(final Collection<ChatRecommendObject> returnData, final Callback<Collection<ChatRecommendObject>> callback) {
        if (callback == null) {
            ImLogger.logWithTag("SessionRecommendPlugin", "filterRecommendData warning, callback is null!");
            return;
        }

        // refreshUi later treats null as no data and an empty collection as nothing to fill; both
        // still clear the old rows first.
        if (CollectionUtil.isEmpty(returnData)) {
            ImLogger.logWithTag("SessionRecommendPlugin", "filterRecommendData warning, return data is null!");
            callback.onSuccess(returnData); // 拿到空数据不过滤，直接成功回调
            return;
        }

        // One cid per distinct targetUid paired with the current user's id; objects whose cid
        // comes back empty are left out of the lookup but stay in the data.
        Collection<String> cidList = collectConversationIds(returnData); // 获取会话ID
        if (CollectionUtil.isEmpty(cidList)) {
            callback.onSuccess(returnData); // 拿到空cid列表不过滤，直接成功回调
            ImLogger.logWithTag("SessionRecommendPlugin", "filterRecommendData warning, return cid list is null!");
            return;
        }

        // Only conversations for the candidate cids are requested; on exception the error goes to
        // the callback and no UI update happens.
        IMEngine.getIMService(ConversationService.class).getLocalConversations(new Callback<List<Conversation>>() {
            @Override
            public void onProgress(List<Conversation> list, int i) {

            }

            @Override
            public void onSuccess(List<Conversation> list) {
                // Example: objects for uids 1, 2 and 3 with a visible local conversation whose cid
                // maps to uid 2 leave uids 1 and 3, which are then capped at 100.
                Collection<ChatRecommendObject> data = filterExistConversation(returnData, list); // 过滤已有会话
                data = limitRecommendData(data);
                callback.onSuccess(data); // 回调正确的全部数据
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        }, cidList);
    }

    private Collection<String> collectConversationIds(Collection<ChatRecommendObject> data) {
        Set<String> conversationIds = new HashSet<String>();
        for (ChatRecommendObject object : data) {
            if (object == null) {
                continue;
            }
            // The cid depends on the current user id, which is looked up for each object.
            String cid = ConversationUtils.buildCid(object.targetUid, UserEngineInterface.getInterfaceImpl().getCurrentUid());
            if (!TextUtils.isEmpty(cid)) {
                conversationIds.add(cid);
            }
        }
        return conversationIds;
    }

    private Collection<ChatRecommendObject> filterExistConversation(Collection<ChatRecommendObject> returnData, List<Conversation> localConversations) {
        Collection<ChatRecommendObject> data = returnData;
        if (CollectionUtil.isEmpty(localConversations)) {
            ImLogger.logWithTag("SessionRecommendPlugin", "filterExistConversation() ,conversation is null");
            return data;
        }
        // Objects sharing a targetUid collapse to the last one seen, so the result has at most one
        // object per person; this happens only when local conversations were found.
        Map<Long, ChatRecommendObject> map = new HashMap<Long, ChatRecommendObject>(returnData.size());
        for (ChatRecommendObject object : returnData) {
            if (object != null) {
                map.put(object.targetUid, object);
            }
        }

        // Hidden conversations are skipped so their people can still be recommended.
        for (Conversation conversation : localConversations) {
            if (conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
                continue;
            }

            // 仅仅过滤掉“在列表对用户可见”的会话
            if (!conversation.isVisible()) {
                continue;
            }

            long uid = ConversationUtils.getUidFromCid(conversation.conversationId());

            // 删掉得 uid 就是本地会话的 key
            map.remove(uid);
        }
        // The map's live value view is returned; limitRecommendData copies it into a HashSet
        // straight away.
        data = map.values();

        return data;
    }

    /**
     *  最多展示100个 ;
     */
    private Collection<ChatRecommendObject> limitRecommendData(@NonNull Collection<ChatRecommendObject> recommendData) {
        // The HashSet drops objects that are equal under ChatRecommendObject.equals and hashCode.
        Set<ChatRecommendObject> set = new HashSet<ChatRecommendObject>(recommendData);
        Collection<ChatRecommendObject> subSet = set;
        // Example: 150 distinct objects are ordered with CompareUtils.compareInts on sort and the
        // first 100 are kept; 100 or fewer are returned as the set, unsorted.
        if (set.size() > 100) {
            ImLogger.logWithTag("SessionRecommendPlugin",
                    TextHelper.concat("filter recommend data, sub list, size:", String.valueOf(set.size())));
            List<ChatRecommendObject> tempList = new ArrayList<ChatRecommendObject>(subSet);
            //使用 sort 字段进行排序 , 取前100更新下
            Collections.sort(tempList, new Comparator<ChatRecommendObject>() {
                @Override
                public int compare(ChatRecommendObject l, ChatRecommendObject r) {
                    return CompareUtils.compareInts(l.sort, r.sort);
                }
            });
            subSet = tempList.subList(0, 100);
        }
        return subSet;
    }

    /**
     * 先清除掉可能的数据，在写入新的数据
     * @param returnData 服务器返回数据
     */
    private void refreshUi(@Nullable Collection<ChatRecommendObject> returnData) {
        // 更新前减去已存在的
        int size = sessionList.size() - recommendConversations.size();

        // 达到限制
        if (isReachLimit(size)) {
            // Example: 40 rows of which 11 are recommendations (10 plus header) give size 29,
            // below 30, so the refresh goes ahead; at 30 or more it stops here.
            ImLogger.logWithTag("SessionRecommendPlugin", TextHelper.concat("refreshUi reach limit, size: ", String.valueOf(size)));
            return;
        }

        // 清除已存在的
        clearRecommend();
        // The old rows are already gone at this point, so with efficient mode on the list shows no
        // recommendations at all.
        if (EfficientModeUtils.isEfficientModeOpen()) {
            ImLogger.logWithTag("SessionRecommendPlugin", "refreshUi(), efficient mode open!!!");
            view.showLoading();
            return;
        }
        final Collection<ChatRecommendObject> data = returnData;
        if (data == null) { // 拿不到数据源，直接跳过（表明拿到推荐数据错误 or 根本没有数据）
            ImLogger.logWithTag("SessionRecommendPlugin", "refreshUi(), data source is null !!!");
            view.showLoading();
            return;
        }
        fillData(data); // 将数据填充进去
        view.showLoading(); // 通知刷新
    }

    /**
     * Expects recommendConversations to be empty, as refreshUi clears it first; a later object
     * with the same targetUid replaces an earlier one before anything reaches sessionList.
     */
    private void fillData(Collection<ChatRecommendObject> objects) {
        if (CollectionUtil.isEmpty(objects)) {
            ImLogger.logWithTag("SessionRecommendPlugin", "fill data is null!!!");
            return;
        }
        if (this.headerConversation == null) {
            ChatRecommendObject headerObject = new ChatRecommendObject();
            headerObject.sort = Integer.MIN_VALUE;
            // The header's targetUid matches the Long.MIN_VALUE key it is stored under, which
            // removeData checks for.
            headerObject.targetUid = Long.MIN_VALUE;
            this.headerConversation = new ChatRecommendConversation(headerObject);
            this.headerConversation.displayType = 6; // 推荐列表的头部
        }
        recommendConversations.put(Long.MIN_VALUE, headerConversation);
        for (ChatRecommendObject object : objects) {
            if (object == null) {
                continue;
            }
            ChatRecommendConversation recommendConversation = new ChatRecommendConversation(object);
            recommendConversation.displayType = 7; // 推荐会话
            recommendConversations.put(object.targetUid, recommendConversation);
        }
        // Rows are appended and the whole list is re-sorted with helper, so their final positions
        // depend on DingtalkConversationComparator.
        sessionList.addAll(recommendConversations.values());
        try {
            // A throw from sorting is logged and swallowed; the added rows stay in the list either
            // way.
            Collections.sort(sessionList, helper);
        } catch(Throwable t) {
            ImLogger.logWithTag("SessionRecommendPlugin", "list sort compare fail");
        }
    }


    private void removeData(Collection<ChatRecommendObject> removeData) {
        if (CollectionUtil.isEmpty(removeData)) {
            ImLogger.logWithTag("SessionRecommendPlugin", "remove objects is null!!!");
            return;
        }
        for (ChatRecommendObject object : removeData) {
            if (object == null) {
                continue;
            }
            // Rows are found by targetUid, the same key fillData used.
            DingtalkConversation removePair = recommendConversations.remove(object.targetUid);
            sessionList.remove(removePair);
        }
        // Example: with the header plus uids 5 and 9, removing 5 and 9 leaves only the
        // Long.MIN_VALUE key, so the header goes too and never shows without recommendations.
        if (recommendConversations.size() == 1 && recommendConversations.containsKey(Long.MIN_VALUE)) {
            ImLogger.logWithTag("SessionRecommendPlugin", "remove last data, remove header.");
            DingtalkConversation headerConversation = recommendConversations.get(Long.MIN_VALUE);
            sessionList.remove(headerConversation);
            recommendConversations.clear();
        }
    }

    /**
     * Does not edit the list itself: it asks the manager to delete matching recommendations, and
     * the rows disappear later through onDataRemoved.
     */
    public void onConversationAdded(List<Conversation> datas) {
        if (CollectionUtil.isEmpty(datas)) {
            ImLogger.logWithTag("SessionRecommendPlugin", "conversationListener onAdded data is null.");
            return;
        }

        // Nothing to reconcile when no recommendation rows are shown.
        if (recommendConversations.size() == 0) return;

        // Example: 27 rows with 4 recommendation rows and 5 new conversations give 28, under the
        // limit; 8 new ones would give 31 and switch recommendations off.
        int size = sessionList.size() - recommendConversations.size() + datas.size();
        if (isReachLimit(size)) {
            // 到达上限，不再删推荐列表
            return;
        }
        // A set ensures a recommendation matched by two new conversations is deleted once.
        Set<ChatRecommendObject> toBeDeletedObjects = new HashSet<ChatRecommendObject>();
        for (Conversation data : datas) {
            // 将推荐列表中的会话删除
            if (data == null) {
                continue;
            }
            long targetUid = ConversationUtils.getUidFromCid(data.conversationId());
            ChatRecommendConversation recommendConversation = recommendConversations.get(targetUid);
            if (recommendConversation != null) {
                toBeDeletedObjects.add(recommendConversation.getChatRecommendObject());
            }
        }
        if (!CollectionUtil.isEmpty(toBeDeletedObjects)) {
            ChatRecommendDataManager.getInstance().removeData(toBeDeletedObjects);
        } else {
            ImLogger.logWithTag("SessionRecommendPlugin", "has not recommend data to remove.");
        }
    }

    /**
     * Has side effects: whenever it returns true it also calls clearData, and the first time size
     * reaches 30 it stores pref_key_recommend_reach_limit, after which every call returns true
     * while that flag reads true.
     */
    private boolean isReachLimit(int size) {
        boolean onceReachLimit = PreferenceUtils2.getBoolean("pref_key_recommend_reach_limit", false);
        if (onceReachLimit) {
            ChatRecommendDataManager.getInstance().clearData();
            return true;
        }
        if (size >= 30) {
            PreferenceUtils.putBoolean("pref_key_recommend_reach_limit", true);
            ChatRecommendDataManager.getInstance().clearData();
            return true;
        }
        return false;
    }

    /**
     * The manager's set holds the anonymous listener, and through it this presenter, until this
     * runs.
     */
    public void unregisterListener() {
        if (listener != null) {
            ChatRecommendDataManager.getInstance().removeListener(listener);
        }
    }
}
