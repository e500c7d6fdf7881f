/*
 * Drives the conversation list of a session screen. It loads conversations from the IM engine (all
 * of them, a parent's children, an entrance's secondary list, or one category), wraps them as
 * DingtalkConversation rows and keeps displayConversations sorted for the view. A full load
 * rebuilds conversationMap on a worker thread, then a main-thread step merges, filters, sorts and
 * hands the list to the view. After that, engine change callbacks either refresh single rows
 * through notifyDataChange or are queued in a 100 ms merge task that re-sorts and repositions them
 * through updateDisplayList. Efficient mode, gated by sessionType bits and settings, adds category
 * placeholder rows and hides quiet conversations, and destroy must release every listener the
 * constructor registered.
 */
package com.alibaba.android.dingtalkim.session;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.DeviceStatusModel;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.android.dingtalkim.session.header.deploy_expert.VoiceRecordManager;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskListObject;
import com.alibaba.android.dingtalkim.session.header.model.PushTaskHeaderObject;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.DeviceStatus;
import com.alibaba.wukong.im.GroupNickListener;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStatus;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.StatusNotifyListener;
import com.alibaba.wukong.im.category.CategoryObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AtMeManager;
import unnamed.AtMeStatusListener;
import unnamed.AtMeSwitchHelper;
import unnamed.ConversationCategoryUtils;
import unnamed.DingtalkConversationComparator;
import unnamed.ConversationUtils;
import unnamed.ImMessageManager;
import unnamed.MessageUtils;
import unnamed.ConversationComparator;
import unnamed.AggregationManager;
import unnamed.StabilityStatistics;
import unnamed.FloatWindowManager;
import unnamed.ConversationTypes;
import unnamed.DingConversationTracker;
import unnamed.ConversationReadTracker;
import unnamed.ConversationComparator3;
import unnamed.DingtalkConversationComparator2;
import unnamed.SessionContract;
import unnamed.EfficientModeUtils;
import unnamed.ConversationHelper;
import unnamed.AbstractSessionHeader;
import unnamed.TeleConfHeaderUtils;
import unnamed.SessionRecommendPresenter;
import unnamed.ListUtils;
import unnamed.ImGrayFeatures;
import unnamed.ImLogger;
import unnamed.CategoryChangeListener;
import unnamed.ConversationCategoryFilter;
import unnamed.ConversationUtils2;
import unnamed.DingtalkBase;
import unnamed.MessageEvents;
import unnamed.DataListener2;
import unnamed.AppUtils;
import unnamed.ToastUtils5;
import unnamed.CloudSettingManager2;
import unnamed.ArtifactLocator;
import unnamed.IntentExtras;
import unnamed.EventHub;
import unnamed.PreferenceUtils2;
import unnamed.LogUtils;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.AppResources11;

public class SessionPresenter implements SessionContract.Presenter {
    private static final String TAG = "SessionPresenter";
    private ContactInterface contactInterface;
    /**
     * Categories used to build placeholder rows in efficient mode. storeCategories rebuilds it
     * from the category service result, or from ConversationCategoryFilter defaults when that
     * result is null or empty.
     */
    private List<CategoryObject> categoryList = new ArrayList<>();
    /**
     * Index of categoryList by category id. applyEfficientDisplay reads it to copy a category's
     * index and title onto a row, so it must be rebuilt whenever categoryList changes.
     */
    private Map<Long, CategoryObject> categoryMap = new ArrayMap<>();
    /**
     * Category last passed to setCategory. removeTopConversations uses it to decide which pinned
     * or unpinned rows leave the list.
     */
    private CategoryObject currentCategory;
    private VoiceRecordManager deployRecordManager;
    /**
     * Optional external filter. Incoming engine lists go through filter() and the displayed list
     * goes through filterDisplay() before the view sees them.
     */
    private IMInterface.ConversationFilter sessionFilter;

    // 合并短时间内的会话变化，延迟后统一刷新
    abstract static class ConversationMergeTask implements Runnable {
        /**
         * The no-argument Handler binds to the looper of the thread that creates the task.
         * mergeTask is a field initializer, so run executes on the thread that constructs the
         * presenter.
         */
        private Handler mergeHandler = new Handler();
        /**
         * Conversations collected since the last run. It is null between batches because run takes
         * the list and clears the field before handing it on.
         */
        private List<Conversation> pendingConversations;
        /**
         * Only one flag is kept per batch. Each mergePending call overwrites it, so the value from
         * the latest call in a burst is the one passed to the callback.
         */
        private boolean pendingTopChange;
        private long mergeDelayMs;

        public ConversationMergeTask(long mergeDelay) {
            this.mergeDelayMs = mergeDelay;
        }

        /**
         * Debounces bursts of change callbacks. Each call cancels the pending run, merges the new
         * list into the pending one and reposts the run. For example, calls at 0 ms and 60 ms with
         * the default 100 ms delay produce one run at about 160 ms, carrying both lists.
         */
        public void mergePending(List<Conversation> conversation, boolean topChange) {
            mergeHandler.removeCallbacks(this);
            pendingConversations = mergeLists(pendingConversations, conversation);
            pendingTopChange = topChange;
            mergeHandler.postDelayed(this, mergeDelayMs);
        }

        public void addPending(List<Conversation> conversation) {
            mergePending(conversation, false);
        }

        /**
         * Drops a removed conversation from the next batch so run does not bring back a row that
         * has just been deleted. Null input or an empty batch is ignored.
         */
        public void removePending(Conversation conversation) {
            if (pendingConversations != null && pendingConversations.size() > 0 && conversation != null) {
                if (pendingConversations.contains(conversation)) {
                    pendingConversations.remove(conversation);
                }
            }
        }

        @Override
        public void run() {
            // Take the batch and null the field first. Anything that queues more conversations
            // during the callback then starts a new batch instead of extending the one being
            // processed.
            List<Conversation> merged = pendingConversations;
            pendingConversations = null;
            onMergedConversations(merged, pendingTopChange);
        }

        /**
         * Union of two lists that keeps the order of list1 and appends only the items of list2 it
         * lacks. If either side is null or empty, the other list is returned as is, without a
         * copy. Example: list1 [A, B] and list2 [B, C] give [A, B, C].
         */
        private List<Conversation> mergeLists(List<Conversation> list1, List<Conversation> list2) {
            List<Conversation> result;
            if (list1 == null || list1.size() == 0) {
                result = list2;
            } else if (list2 == null || list2.size() == 0) {
                result = list1;
            } else {
                result = new ArrayList<Conversation>(list1);
                List<Conversation> temp = new ArrayList<Conversation>(list2);
                // Walks backwards so that removing index i does not shift entries that are still
                // to be checked.
                for (int i = temp.size() - 1; i >= 0; i--) {
                    if (result.contains(temp.get(i))) {
                        temp.remove(i);
                    }
                }
                result.addAll(temp);
            }
            return result;
        }

        /**
         * Receives the merged batch on the handler's thread, together with the batch's latest
         * top-change flag.
         */
        protected abstract void onMergedConversations(List<Conversation> merged, boolean containsTopChange);
    }

    /**
     * Marks int values that carry sessionType bits. SOURCE retention means the annotation exists
     * only for the compiler and lint and is gone at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionType {
    }

    /**
     * The rows shown by the view, kept sorted by getDisplayComparator. The same list object is
     * handed to SessionRecommendPresenter, so that helper sees every change made here.
     */
    private ArrayList<DingtalkConversation> displayConversations = new ArrayList<>();
    private SessionRecommendPresenter sessionHelper;
    private Activity activity;
    /**
     * True once a load result has been applied. It is passed to view.setVisibility together with a
     * second flag.
     */
    private boolean sessionsLoaded = false;
    private SessionContract.SessionView view;
    private Handler mainHandler;
    /**
     * Whether the list is in efficient mode. loadSessions sets it only through
     * canEnterEfficientMode, and it picks the comparators, the filtering in
     * shouldHideConversationAndClear and whether category rows are built.
     */
    private boolean efficientMode = false;
    private Conversation parentConversation;
    @SessionType
    private int sessionType;
    private AtMeStatusListener unreadListener;
    private ConversationListener conversationListener;
    private ConversationChangeHandler changeHandler;
    private StatusNotifyListener statusNotifyListener;
    private CategoryChangeListener categoryListener;
    private LifecycleMonitor lifecycleMonitor;
    private APPStateListener appStateListener;
    private ConversationReadTracker.Listener conversationAddListener;
    private DingConversationTracker.ReadListener pushConversationListener;

    /**
     * Maps conversation id to its current row. Worker threads write to it during loads and icon
     * updates while the main thread reads it, so it is a concurrent map, and as such it cannot
     * hold null values.
     */
    private Map<String, DingtalkConversation> conversationMap = new ConcurrentHashMap<>();
    /**
     * One display comparator and one conversation comparator per mode. getDisplayComparator and
     * getConversationComparator pick the pair by efficientMode.
     */
    private DingtalkConversationComparator normalDisplayComparator = new DingtalkConversationComparator();
    private DingtalkConversationComparator2 efficientDisplayComparator = new DingtalkConversationComparator2();
    private ConversationComparator normalConversationComparator = new ConversationComparator();
    private ConversationComparator3 efficientConversationComparator = new ConversationComparator3();
    /**
     * Number of conversations hidden by efficient filtering since the last loadSessions reset.
     * After a load it is shown through view.showBadge.
     */
    private int filteredTotal;
    private BroadcastReceiver conversationNoticeReceiver;
    private BroadcastReceiver microAppReceiver;
    private BroadcastReceiver audioReceiver;
    private BroadcastReceiver mailTipReceiver;
    private BroadcastReceiver smartTimeReceiver;
    private BroadcastReceiver disturbReceiver;
    private MessageEvents.MessageListener2 userProfileListener;
    private MessageEvents.MessageListener2 userProfileCallback;
    private GroupNickListener groupNickListener;
    private CloudSettingManager2.SettingChangeListener configListener;
    /**
     * Recency window in milliseconds used by shouldHideConversationAndClear. It is always derived
     * from smartHour, for example 12 hours gives 43,200,000 ms.
     */
    private double smartDurationMs;
    private float smartHour;
    private BroadcastReceiver deployRecordReceiver;
    /**
     * Cached result of isHideBossChatEnabled. It is refreshed on setCategory and when the cloud
     * setting changes, and only counts in category mode.
     */
    private boolean hideBossChat;
    private OrgEmployeeExtensionObject orgEmployee = null;
    private EventHub.Observer statusListener;

    /**
     * The single 100 ms debouncer shared by all change callbacks. Only non-efficient mode sorts
     * the batch first; efficient mode keeps the engine's order and relies on findInsertIndex to
     * place each row.
     */
    private ConversationMergeTask mergeTask = new ConversationMergeTask(100) {
        @Override
        protected void onMergedConversations(List<Conversation> merged, boolean containsTopChange) {
            try {
                if (!efficientMode) {
                    Collections.sort(merged, getConversationComparator());
                }
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                    TraceLogger2.logError("im", null, "session sort error :" + e.getMessage());
                }
            }
            // Each conversation in the batch is moved, inserted or refreshed in
            // displayConversations.
            updateDisplayList(merged, true);
        }
    };

    /**
     * Builds the presenter and wires every listener at once, so the caller must call destroy when
     * the screen goes away. A null view throws after the fields are set but before any listener is
     * registered.
     */
    public SessionPresenter(Activity activity, Conversation parent, SessionContract.SessionView view, @SessionType int type) {
        this.view = view;
        this.activity = activity;
        this.parentConversation = parent;
        this.sessionType = type;
        if (this.view == null) {
            throw new NullPointerException("Session View is null");
        }
        // The view gets a back reference before anything can call it. sessionHelper gets the same
        // displayConversations list object.
        this.view.setPresenter(this);
        sessionHelper = new SessionRecommendPresenter(displayConversations, view);
        contactInterface = ContactInterface.getInterfaceImpl();
        // mainHandler is created before the listeners because several of them post to it as soon
        // as they fire.
        initHandler();
        disableEfficientIfNeeded();
        initUserProfileListeners();
        registerReceivers();
        registerLifecycleListener();
        registerUnreadListener();
        registerPushConversationListener();
        registerCategoryListener();
    }

    /**
     * Pinned-only, campus and entrance sessions never run in efficient mode. The flag is cleared
     * here, and canEnterEfficientMode checks the same conditions again on every load.
     */
    private void disableEfficientIfNeeded() {
        if (isPinnedOnly() || isCampusSession() || isEntranceSession()) {
            efficientMode = false;
        }
    }

    /**
     * Efficient mode needs the caller's request and none of these: a time limit (bit 8), category
     * mode (bit 4), pinned-only (bit 2), a campus session or an entrance session. Example:
     * sessionType 1 with the request true gives true, while sessionType 5 gives false.
     */
    private boolean canEnterEfficientMode(boolean efficientMode) {
        return efficientMode && !isTimeLimited() && !isCategoryMode() && !isPinnedOnly() && !isCampusSession() && !isEntranceSession();
    }

    /**
     * Forwards changes of the at-me new state to view.setVisible while the view is active. The
     * listener is created and added once, and destroy removes it.
     */
    private void registerUnreadListener() {
        if (unreadListener == null) {
            unreadListener = new AtMeStatusListener() {
                @Override
                public void onNewStatusChanged(boolean hasNew) {
                    if (view.isViewActive()) {
                        view.setVisible(hasNew);
                    }
                }
            };
            AtMeManager.getInstance().addListener(unreadListener);
        }
    }

    /**
     * Going to the background prunes quiet rows in efficient mode, and coming back to the
     * foreground runs the once-a-day usage report.
     */
    private void registerLifecycleListener() {
        if (lifecycleMonitor == null) {
            lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        }
        if (appStateListener == null) {
            appStateListener = new APPStateListener() {
                @Override
                public void onEnterBackground() {
                    pruneEfficientList();
                }

                @Override
                public void onEnterForeground() {
                    reportDailyActive();
                }
            };
        }
        lifecycleMonitor.registerAppStateListener(appStateListener);
    }

    /**
     * Registered only while efficient mode is on (see loadSessions). When the read tracker reports
     * a conversation, it goes through addNewConversations so a row that was filtered out can come
     * back.
     */
    private void registerConversationAddListener() {
        if (conversationAddListener == null) {
            conversationAddListener = new ConversationReadTracker.Listener() {
                @Override
                public void onConversationRead(Conversation conversation) {
                    if (conversation != null) {
                        List<Conversation> conversations = new ArrayList<>();
                        conversations.add(conversation);
                        addNewConversations(conversations);
                    }
                }
            };
        }
        ConversationReadTracker.getInstance().addListener(conversationAddListener);
    }

    private void unregisterConversationAddListener() {
        if (conversationAddListener != null) {
            ConversationReadTracker.getInstance().removeListener(conversationAddListener);
            conversationAddListener = null;
        }
    }

    /**
     * A conversation reported read by the DING tracker gets a row refresh with update type 7, but
     * only while the view is active and the row is known.
     */
    private void registerPushConversationListener() {
        if (pushConversationListener == null) {
            pushConversationListener = new DingConversationTracker.ReadListener() {
                @Override
                public void onConversationRead(String dingMessageId, Conversation conversation) {
                    if (view.isViewActive() && conversation != null) {
                        List<Conversation> conversations = new ArrayList<>();
                        conversations.add(conversation);
                        notifyDataChange(conversations, 7);
                    }
                }
            };
        }
        DingConversationTracker.getInstance().setReadListener(pushConversationListener);
    }

    /**
     * Clears the tracker's state along with dropping the listener reference. Called from destroy.
     */
    private void unregisterPushConversationListener() {
        if (pushConversationListener != null) {
            DingConversationTracker.getInstance().clear();
            pushConversationListener = null;
        }
    }

    /**
     * Setting the same filter does nothing. The first non-null filter is applied straight to the
     * current rows and the view redraws. Replacing an existing filter, or setting it to null,
     * triggers a full reload in the efficient mode chosen in the settings.
     */
    @Override
    public void setFilter(IMInterface.ConversationFilter filter) {
        if (sessionFilter != filter) {
            if (sessionFilter == null) {
                sessionFilter = filter;
                if (displayConversations != null && displayConversations.size() > 0) {
                    if (sessionFilter != null) {
                        sessionFilter.filterDisplay(displayConversations);
                    }
                    view.showLoading();
                }
            } else {
                sessionFilter = filter;
                //重置回话需要重新拉取消息
                setRefreshing(IMInterface.getInterfaceImpl().isSessionEfficientModeOpen());
            }
        }
    }

    @Override
    public ArrayList<DingtalkConversation> getConversations2() {
        return this.displayConversations;
    }

    /**
     * In efficient mode the current rows are filtered again with marking, and the number removed
     * is reported; outside efficient mode the view gets 0. The read tracker is then released, so
     * conversations read earlier no longer keep rows visible.
     */
    @Override
    public void reload() {
        int filtered = 0;
        if (efficientMode) {
            filtered = filterDisplayList(displayConversations, true);
            view.showLoading();
        }
        view.setProgressAt(filtered, smartHour);
        ConversationReadTracker.getInstance().release();
    }

    /**
     * Runs when the app goes to the background. It removes displayed rows that now qualify as
     * hidden, using the non-marking check, which still drops them from conversationMap. The view
     * redraws, and shows the empty view if nothing is left.
     */
    private void pruneEfficientList() {
        if (!efficientMode || displayConversations == null || displayConversations.isEmpty()) {
            return;
        }
        boolean hasRemoved = false;
        ListIterator<DingtalkConversation> iterator = displayConversations.listIterator();
        while (iterator.hasNext()) {
            DingtalkConversation conv = iterator.next();
            if (conv != null && conv.mConversation != null && shouldHideConversation(conv.mConversation)) {
                hasRemoved = true;
                iterator.remove();
            }
        }
        if (hasRemoved && view.isViewActive()) {
            view.showLoading();
            if (displayConversations.isEmpty()) {
                view.setEmptyViewVisible(true);
            }
        }
    }

    /**
     * Sends at most one usage event per server date for each feature. Each feature keeps the last
     * reported date in its own preference key, and the event fires only when today's date string
     * differs.
     */
    private void reportDailyActive() {
        if (!efficientMode && !AtMeSwitchHelper.isOpen()) {
            return;
        }
        // The date key has day precision, for example "2024-05-01", so any number of foreground
        // entries on the same server day send nothing more.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String index = format.format(new Date(ToastUtils5.getServerTime()));
        if (index != null) {
            if (efficientMode) {
                String newIndex = PreferenceUtils2.getString("sp_efficient_daily_active");
                if (!index.equals(newIndex)) {
                    PreferenceUtils2.putString("sp_efficient_daily_active", index);
                    Map<String, String> action = new HashMap<>();
                    // Reports the default smart window in minutes as a float string; a 12-hour
                    // default gives "720.0". It also pushes the efficient-mode state to the
                    // server.
                    action.put("minutes", String.valueOf(EfficientModeUtils.getDefaultSmartHour() * 60.0F));
                    ArtifactLocator.getStatistics().ctrlClicked("SessionFragment", "chat_focus_mode_click", action);
                    EfficientModeUtils.syncEfficientModeToServer(false, true);
                }
            }
            if (AtMeSwitchHelper.isOpen()) {
                String newIndex = PreferenceUtils2.getString("sp_at_me_daily_active");
                if (!index.equals(newIndex)) {
                    PreferenceUtils2.putString("sp_at_me_daily_active", index);
                    ArtifactLocator.getStatistics().ctrlClicked("SessionFragment", "chat_at_me_messages_click", null);
                }
            }
        }
    }

    @Override
    public void setRefreshing(final boolean efficientMode) {
        if (!efficientMode) {
            loadSessions(false);
        } else {
            Callback<List<CategoryObject>> callback = new Callback<List<CategoryObject>>() {
                @Override
                public void onSuccess(List<CategoryObject> categoryList) {
                    onCategoriesLoaded(categoryList);
                }

                @Override
                public void onProgress(List<CategoryObject> progressData, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    // If categories cannot be loaded, the defaults are stored and the load goes
                    // on, so efficient mode still shows category rows.
                    storeCategories(null);
                    loadSessions(efficientMode);
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"loadCategory fail s:", code, " s1:", reason}));
                }

                public void onCategoriesLoaded(List<CategoryObject> categoryList) {
                    storeCategories(categoryList);
                    loadSessions(efficientMode);
                }
            };
            if (activity != null) {
                callback = ArtifactLocator.newCallback(callback, Callback.class, activity);
            }
            IMEngine.getIMService(CategoryService.class).listCategorys(callback);
        }
    }

    /**
     * Replaces the category state. Null or empty input falls back to the default category list.
     * Otherwise category id 6 is appended if the server list lacks it, with index size + 1; three
     * server categories without id 6 add CategoryObject(6, 4). Then categoryMap is rebuilt, and
     * when ids repeat the later entry wins.
     */
    private void storeCategories(List<CategoryObject> list) {
        categoryList.clear();
        if (list == null || list.isEmpty()) {
            categoryList = ConversationCategoryFilter.instance.defaultCategories();
        } else {
            categoryList.addAll(list);
            boolean hasMute = false;
            for (CategoryObject category : list) {
                if (category != null && category.id == 6L) {
                    hasMute = true;
                }
            }
            if (!hasMute) {
                categoryList.add(new CategoryObject(6L, list.size() + 1));
            }
        }
        categoryMap.clear();
        for (CategoryObject category : categoryList) {
            if (category != null) {
                categoryMap.put(category.id, category);
            }
        }
    }

    /**
     * Hiding stays on unless the setting is exactly "0". A missing value (null) also enables it.
     */
    public boolean isHideBossChatEnabled() {
        String value = CloudSettingManager2.getInstance().getValue("dt_safe", "just_hide_boss_chat");
        return !"0".equals(value);
    }

    @Override
    public void setCategory(CategoryObject category) {
        efficientMode = false;
        if (category == null) {
            loadSessions(false);
            // Example: sessionType 5 becomes 1, so isCategoryMode turns false.
            sessionType &= ~4;
        } else {
            currentCategory = category;
            sessionType |= 4;
            hideBossChat = isHideBossChatEnabled();
            Callback<List<Conversation>> callback = new Callback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversationList) {
                    onCategoryConversationsLoaded(conversationList);
                }

                @Override
                public void onProgress(List<Conversation> progressData, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    if (view.isViewActive()) {
                        loadSessions(false);
                        // A failed category load falls back to the full list and leaves category
                        // mode, but only while the view can still show it.
                        sessionType = (sessionType & ~4);
                    }
                    ImLogger.logInfo(TAG, TextHelper.concat("[Presenter] loadSessionByCategory fail s:", code, " s1:", reason));
                    StabilityStatistics.commitFailure(BizType.LIST_CONVERSATION, code, reason);
                }

                public void onCategoryConversationsLoaded(List<Conversation> list) {
                    if (!view.isViewActive()) {
                        TraceLogger2.logError("im", null, "load session by category suc activity null");
                        return;
                    }
                    // Works on a copy so later filtering never changes the engine's list. The old
                    // rows are cleared before loadConversations rebuilds them from this category
                    // alone.
                    List<Conversation> copied = new ArrayList<>(list);
                    sessionsLoaded = true;
                    view.setVisibility(sessionsLoaded, true);
                    TraceLogger2.logError("im", DingtalkBaseConsts.TRACE_LOAD_SESSION_CATEGORY, "load session by category suc size :"
                            + (copied != null ? String.valueOf(copied.size()) : "list null"));
                    view.setEmptyViewVisible(copied != null && copied.size() == 0);
                    view.hideLoading();
                    displayConversations.clear();
                    view.showLoading();
                    loadConversations(copied);
                    StabilityStatistics.commitSuccess(BizType.LIST_CONVERSATION);
                }
            };
            if (activity != null) {
                callback = ArtifactLocator.getEventButler().newCallback(callback, Callback.class, activity);
            }
            IMEngine.getIMService(ConversationService.class).listConversationsByCategoryId(category, callback);
        }
    }

    /**
     * Full reload. It resets the rows, the hidden counter and the efficient flag, resets the view,
     * then requests conversations from one of three sources, with the shared callback applying the
     * result. The efficient flag is fixed here, before the request, so the worker and the filters
     * see the mode that was in force when the load began.
     */
    private void loadSessions(final boolean efficientMode) {
        displayConversations.clear();
        if (isSmartEnabled()) {
            AggregationManager.getInstance().onResume();
        }
        filteredTotal = 0;
        // The caller's request is only a wish, and canEnterEfficientMode can turn it down for this
        // session type.
        this.efficientMode = canEnterEfficientMode(efficientMode);
        sessionsLoaded = false;
        view.setVisibility(sessionsLoaded, false);
        TraceLogger2.logError("im", DingtalkBaseConsts.TRACE_LOAD_SESSION_CATEGORY, "load session v2");
        final long startTime = System.currentTimeMillis();
        view.setEmptyViewVisible(false);
        view.refreshView();
        view.showLoading();
        // The read-tracker listener lives exactly as long as efficient mode, so rows can be
        // re-added when a conversation is read.
        if (this.efficientMode) {
            registerConversationAddListener();
        } else {
            unregisterConversationAddListener();
        }
        reportDailyActive();
        Callback<List<Conversation>> callback = new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {
                onConversationsLoaded(conversationList);
            }

            @Override
            public void onProgress(List<Conversation> progressData, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                statistics.endOffLineSubDurationStatistics(new String[]{"session_load"}, "load_session_data");
                statistics.commitFaultEvent(11104);
                long endTime = System.currentTimeMillis();
                Trace trace = null;
                try {
                    trace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_LOAD_SESSION_CATEGORY);
                    trace.info(new String[]{TextHelper.concat("load session err code:", code, " reason:", reason)});
                } finally {
                    if (trace != null) {
                        trace.endTrace();
                    }
                }
                if (view.isViewActive()) {
                    view.onLoadFailed();
                    String net = AppUtils.getNetworkType(DingtalkBase.getInstance().getApplication());
                    Map<String, String> action = new HashMap<>();
                    action.put("value", net + "&" + (endTime - startTime) + "&0");
                    ArtifactLocator.getStatistics().ctrlClicked("SessionFragment", "convsListTime", action);
                    LogUtils.logWarn(TAG, "on api exception");
                    view.finishRefresh();
                    StabilityStatistics.commitFailure(BizType.LIST_CONVERSATION, code, reason);
                }
            }

            // Applies a full load result on the main callback. A null list counts as empty. Then,
            // in order: the possible efficient-mode switch-back, smart hour setup, header updates,
            // aggregation refresh, the external filter, efficient filtering with marking, view
            // state updates, timing statistics and finally loadConversations.
            public void onConversationsLoaded(List<Conversation> listParam) {
                if (!view.isViewActive()) {
                    TraceLogger2.logError("im", null, "load session suc activity null");
                    return;
                }
                if (listParam == null) {
                    listParam = new ArrayList<>();
                }
                // This may turn efficient mode off for good, so the check that follows uses the
                // updated efficientMode.
                autoSwitchBackFromEfficient(listParam);
                if (canEnterEfficientMode(SessionPresenter.this.efficientMode)) {
                    // Runs only on the first efficient load. The default window is 12 hours, and
                    // drops to 0 when there are at least 30 conversations and 30 of them changed
                    // within the last 24 hours. The result is saved through EfficientModeUtils.
                    if (!PreferenceUtils2.getBoolean("pref_key_smart_hour_init", false)) {
                        PreferenceUtils2.putBoolean("pref_key_smart_hour_init", true);
                        float defaultHours = 12f;
                        if (listParam.size() >= 30) {
                            int lastDayCount = 0;
                            long now = ToastUtils5.getServerTime();
                            for (Conversation conversation : listParam) {
                                if (conversation == null) {
                                    continue;
                                }
                                // When there is no modify time, the latest message's creation time
                                // stands in. With neither, lastTime stays 0 and the conversation
                                // does not count as recent.
                                long lastTime = conversation.getLastModify();
                                if (lastTime <= 0 && conversation.latestMessage() != null) {
                                    lastTime = conversation.latestMessage().createdAt();
                                }
                                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int.
                                if (now - lastTime < 24 * 60 * 60 * 1000) {
                                    lastDayCount++;
                                }
                                if (lastDayCount >= 30) {
                                    defaultHours = 0.f;
                                    break;
                                }
                            }
                        }
                        smartHour = EfficientModeUtils.getSmartHour(defaultHours);
                        EfficientModeUtils.setSmartHour(smartHour);
                    } else {
                        smartHour = EfficientModeUtils.getDefaultSmartHour();
                    }
                    // The window actually used is then taken from getSmartHour with a default
                    // chosen by list size: more than 30 conversations passes 0, otherwise 12.
                    smartHour = EfficientModeUtils.getSmartHour(listParam.size() > 30 ? 0.f : 12.0f);
                    // Example: smartHour 12 gives 43,200,000 ms, and smartHour 0 gives a window of
                    // 0.
                    smartDurationMs = smartHour * 60 * 60 * 1000f;
                    view.setProgress(smartHour);
                }
                // Headers, aggregation and filters work on a copy, and the same filtered copy is
                // what loadConversations turns into rows.
                List<Conversation> copied = new ArrayList<>(listParam);
                updateLiveHeader(copied, false);
                updateTeleConfHeader(copied);
                if (isSmartEnabled()) {
                    AggregationManager.getInstance().refreshConversations(copied);
                }
                if (sessionFilter != null) {
                    sessionFilter.filter(copied);
                }
                // With marking on, every conversation that passes none of the keep rules is
                // dropped here, removed from conversationMap and from the view, and counted in
                // filteredTotal. The read-tracker and own-message rules are skipped.
                filterConversations(copied, true);
                sessionsLoaded = true;
                view.setVisibility(sessionsLoaded, true);
                TraceLogger2.logError("im", DingtalkBaseConsts.TRACE_LOAD_SESSION_CATEGORY, "load session suc size :"
                        + (copied != null ? String.valueOf(copied.size()) : "list null"));
                view.setEmptyViewVisible(copied != null && copied.size() == 0);
                view.hideLoading();
                long endTime = System.currentTimeMillis();
                String net = AppUtils.getNetworkType(DingtalkBase.getInstance().getApplication());
                Map<String, String> action = new HashMap<>();
                action.put("value", TextHelper.concat(new String[]{net, "&", String.valueOf(endTime - startTime), "&1"}));
                ArtifactLocator.getStatistics().ctrlClicked("SessionFragment", "convsListTime", action);
                loadConversations(copied);
                StabilityStatistics.commitSuccess(BizType.LIST_CONVERSATION);
            }

        };
        // Source order: a parent conversation lists its children. An entrance session whose view
        // id is an entrance lists that entrance's secondary conversations. Anything else lists all
        // conversations with arguments 0 and 3.
        if (parentConversation != null) {
            parentConversation.getChildren(callback);
        } else if (isEntranceSession() && ConversationUtils2.instance.isEntrance(view.getConversationId())) {
            IMEngine.getIMService(ConversationService.class).listSecondaryConversationsByEntranceId(view.getConversationId(), callback);
        } else {
            IMEngine.getIMService(ConversationService.class).listConversations(callback, 0, 3);
        }
    }

    /**
     * 仅首次加载时检查：高效模式开启且7天内活跃的会话不足50个时，关闭高效模式并提示。
     */
    private void autoSwitchBackFromEfficient(List<Conversation> listParam) {
        // When v2 is enabled this check is skipped and the one-time flag is left unused.
        if (EfficientModeUtils.isEfficientModeV2Enabled()) {
            return;
        }
        if (listParam == null) {
            return;
        }
        if (!PreferenceUtils2.getBoolean("pref_key_auto_switch_back_no_efficient", true)) {
            return;
        }
        // The flag is cleared before anything else, so the check runs at most once even if the
        // rest returns early.
        PreferenceUtils2.putBoolean("pref_key_auto_switch_back_no_efficient", false);
        boolean isEfficient = EfficientModeUtils.isEfficientModeOpen();
        TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"Auto switch back to no efficient mode if need, conversation count=", String.valueOf(listParam.size()), ", isEfficientOn=" + String.valueOf(isEfficient)}));
        if (isEfficient) {
            boolean needSwitch = true;
            // Fewer than 50 conversations means a switch back with no further counting. Otherwise
            // conversations active within 7 days (604,800,000 ms) are counted, stopping at 50.
            if (listParam.size() >= 50) {
                int validConversationCount = 0;
                long now = ToastUtils5.getServerTime();
                for (Conversation conversation : listParam) {
                    if (conversation == null) {
                        continue;
                    }
                    // Same fallback as the smart-hour check: a missing modify time uses the latest
                    // message time, and a missing message leaves 0, which never counts as active.
                    long lastTime = conversation.getLastModify();
                    if (lastTime <= 0) {
                        Message message = conversation.latestMessage();
                        if (message != null) {
                            lastTime = message.createdAt();
                        }
                    }
                    //统计7天内活跃的会话
                    if (now - lastTime < 7 * 24 * 60 * 60 * 1000) {
                        validConversationCount++;
                    }
                    if (validConversationCount >= 50) {
                        break;
                    }
                }
                // Example: 80 conversations with 40 active in the last 7 days gives needSwitch
                // true.
                needSwitch = validConversationCount < 50;
                TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"Auto switch back to no efficient mode if need, valid conversation count=", String.valueOf(validConversationCount)}));
            }
            if (needSwitch) {
                // Turns efficient mode off both for this presenter and in the stored setting, and
                // shows a one-time dialog if the activity is still alive.
                efficientMode = false;
                EfficientModeUtils.setEfficientModeOpen(false);
                if (ToastUtils5.isActivityAlive(activity)) {
                    new DDAppCompatAlertDialog.Builder(activity).setMessage(AppResources11.string.dt_im_streamline_mode_quit_once_desc).setPositiveButton(AppResources11.string.dt_common_i_know, null).show();
                }
            }
        }
    }

    private void initHandler() {
        // Bound to the main looper, so every post from a worker thread or engine callback updates
        // rows and view on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 注册用户资料与群昵称更新监听
     */
    private void initUserProfileListeners() {
        // Profile updates reach the view on the main thread, and only while the view is active and
        // the payload is a UserProfileObject.
        userProfileListener = new MessageEvents.MessageListener2() {
            @Override
            public void onMessage(final MessageEvents.MessageEvent message) {
                if (view.isViewActive() && message != null && message.data instanceof UserProfileObject) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showUserProfile((UserProfileObject) message.data);
                        }
                    });
                }
            }
        };
        if (activity != null) {
            userProfileListener = ArtifactLocator.getEventButler().newCallback(userProfileListener,
                    MessageEvents.MessageListener2.class, activity);
        }
        // A listener with no body, registered and unregistered the same way as the first one.
        userProfileCallback = new MessageEvents.MessageListener2() {
            @Override
            public void onMessage(MessageEvents.MessageEvent message) {

            }
        };
        if (activity != null) {
            userProfileCallback = ArtifactLocator.getEventButler().newCallback(userProfileCallback,
                    MessageEvents.MessageListener2.class, activity);
        }
        if (contactInterface != null) {
            contactInterface.registerUserProfileListener(userProfileListener);
            contactInterface.registerUserProfileListener(userProfileCallback);
        }
        // Any group nickname update only redraws the current rows; nothing is reloaded.
        groupNickListener = new GroupNickListener() {
            @Override
            public void onGroupNickUpdated(List<GroupNickObject> groupNickObjectList) {
                if (view.isViewActive()) {
                    view.showLoading();
                }
            }
        };
        if (activity != null) {
            groupNickListener = ArtifactLocator.getEventButler().newCallback(groupNickListener,
                    GroupNickListener.class, activity);
        }
        IMEngine.getIMService(GroupNickService.class).addGroupNickListener(groupNickListener);
    }

    /**
     * Registers the local broadcast receivers, the engine status listener and the cloud-setting
     * listener. destroy unregisters each of them.
     */
    private void registerReceivers() {
        conversationNoticeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every action of this receiver is ignored while the view is inactive or the
                // intent is null.
                if (intent != null && view.isViewActive()) {
                    if ("com.workapp.CONVERSATION_NOTICE_CHANGED".equals(intent.getAction())) {
                        String cid = intent.getStringExtra("cid");
                        boolean isSingleChat = intent.getBooleanExtra("is_single_chat", false);
                        onConversationNoticeChanged(cid, isSingleChat);
                    } else if ("com.workapp.CONVERSATION_ENTERPRISE_CHANGED".equals(intent.getAction())) {
                        final String cid = intent.getStringExtra("cid");
                        final boolean isEnterprise = intent.getBooleanExtra("is_enterprise_group", false);
                        if (!TextUtils.isEmpty(cid)) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setOptionEnabled(cid, isEnterprise);
                                }
                            });
                        }
                    } else if ("com.workapp.new.user.lifestyle.guide".equals(intent.getAction())) {
                        view.dismiss();
                    } else if ("com.workapp.org_employee_change".equals(intent.getAction())) {
                        view.showLoading();
                    } else if ("com.workapp.org.sync".equals(intent.getAction())) {
                        view.showLoading();
                    } else if ("action_decrypt_last_msg_of_conversation".equals(intent.getAction())
                            || "action_decrypt_msg_in_conversation".equals(intent.getAction())) {
                        long orgId = IntentExtras.getLong(intent, "org_id", 0L);
                        String corpId = IntentExtras.getString(intent, "corp_id");
                        // Tries to decrypt the latest messages of displayed rows for the given org
                        // and corp, and redraws only when at least one row changed.
                        int size = ConversationHelper.decryptLatestMessages(displayConversations, orgId, corpId);
                        if (size > 0) {
                            view.showLoading();
                        }
                    } else if ("action_at_me_open_change".equals(intent.getAction())) {
                        view.scrollToTop();
                    } else if ("action_push_task_change".equals(intent.getAction())) {
                        // Both push-task actions first update the unread count. A positive
                        // expiredTime shows the header or list, and zero or less takes the other
                        // branch.
                        PushTaskHeaderObject dispatchObject = intent.getParcelableExtra("key_push_task_dispatch_object");
                        if (dispatchObject != null) {
                            int count = ConversationHelper.countUnreadDingtalk(displayConversations);
                            view.setIndex(count);
                            if (dispatchObject.expiredTime > 0) {
                                view.showTaskHeader(dispatchObject);
                            } else {
                                view.scrollToBottom();
                            }
                        }
                    } else if ("action_push_task_list_change".equals(intent.getAction())) {
                        CommonTaskListObject commonTaskObject = intent.getParcelableExtra("key_push_task_list_object");
                        if (commonTaskObject != null) {
                            //更新未读数
                            int count = ConversationHelper.countUnreadDingtalk(displayConversations);
                            view.setIndex(count);
                            if (commonTaskObject.expiredTime > 0) {
                                view.showTaskList(commonTaskObject);
                            } else {
                                view.clearMessages();
                            }
                        }
                    } else if ("action_search_query_hint_changed".equals(intent.getAction())
                            || "action_settings_entry_update".equals(intent.getAction())) {
                        view.showLoading();
                    } else if ("action_hide_notification_setting_tip".equals(intent.getAction())) {
                        view.showEmpty();
                    } else if ("action_hide_contact_match_guide".equals(intent.getAction())) {
                        view.hideEmpty();
                    } else if ("action_key_space_sync_drive_guide_change".equals(intent.getAction())) {
                        boolean isHideGuide = intent.getBooleanExtra("intent_key_is_hide", false);
                        if (isHideGuide) {
                            view.hideSpaceSyncGuide();
                        } else {
                            view.showSpaceSyncGuide();
                        }
                    } else if ("action_shortcut_open_change".equals(intent.getAction())) {
                        view.onDetach();
                    }
                }
            }
        };
        // Only these actions reach conversationNoticeReceiver, so every branch above has a
        // matching filter entry.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.CONVERSATION_NOTICE_CHANGED");
        filter.addAction("com.workapp.CONVERSATION_ENTERPRISE_CHANGED");
        filter.addAction("com.workapp.new.user.lifestyle.guide");
        filter.addAction("com.workapp.org_employee_change");
        filter.addAction("com.workapp.org.sync");
        filter.addAction("action_decrypt_last_msg_of_conversation");
        filter.addAction("action_decrypt_msg_in_conversation");
        filter.addAction("action_at_me_open_change");
        filter.addAction("action_shortcut_open_change");
        filter.addAction("action_push_task_change");
        filter.addAction("action_push_task_list_change");
        filter.addAction("action_search_query_hint_changed");
        filter.addAction("action_settings_entry_update");
        filter.addAction("action_hide_notification_setting_tip");
        filter.addAction("action_hide_contact_match_guide");
        filter.addAction("action_key_space_sync_drive_guide_change");
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(conversationNoticeReceiver, filter);

        // Device status pushes are stored in DeviceStatusModel and the view reloads. IM status
        // changes are ignored.
        statusNotifyListener = new StatusNotifyListener() {
            @Override
            public void onStatusChanged(IMStatus imStatus) {

            }

            @Override
            public void onDeviceStatusReceived(List<DeviceStatus> list) {
                DeviceStatusModel.getInstance().setStatuses(list);
                refreshDeviceStatus();
            }
        };
        IMEngine.INSTANCE.registerListener(statusNotifyListener);
        // Reacts only to real value changes while the view is active. For the boss-chat setting
        // the cached flag is refreshed, and rows with tag 4 are removed in category mode.
        configListener = new CloudSettingManager2.SettingChangeListener() {
            @Override
            public void onSettingChanged(String group, String key, String oldValue, String newValue, int type) {
                if (!TextUtils.equals(oldValue, newValue) && view.isViewActive()) {
                    if ("wk_xpn".equals(group) && "switch".equals(key)) {
                        view.onResume();
                    } else if ("dt_safe".equals(group) && "just_hide_boss_chat".equals(key)) {
                        hideBossChat = isHideBossChatEnabled();
                        boolean changed = removeBossChats(displayConversations);
                        if (changed) {
                            view.showLoading();
                        }
                    }
                }
            }
        };
        CloudSettingManager2.getInstance().addListener(configListener);
        // Unlike the notice receiver, this one does not check isViewActive before calling the
        // view.
        audioReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("action_background_audio_top".equals(action)) {
                        Bundle audioBundle = intent.getExtras();
                        if (view != null) {
                            view.restoreState(audioBundle);
                        }
                    } else if ("action_background_audio_hide".equals(action)) {
                        view.onDestroy();
                    }
                }
            }
        };
        IntentFilter audioFilter = new IntentFilter();
        audioFilter.addAction("action_background_audio_top");
        audioFilter.addAction("action_background_audio_hide");
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(audioReceiver, audioFilter);
        microAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("com.workapp.lightapp.microapp.TOP".equals(action)) {
                        String url = intent.getStringExtra("url");
                        String title = intent.getStringExtra("title");
                        int flag = intent.getIntExtra("intentFlag", 0);
                        if (view != null) {
                            view.showNotice(title, url, flag);
                        }
                    }
                }
            }
        };
        IntentFilter autoFilter = new IntentFilter();
        autoFilter.addAction("com.workapp.lightapp.microapp.TOP");
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(microAppReceiver, autoFilter);
        mailTipReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("action_mail_to_im_top_tip".equals(action)) {
                        String account = intent.getStringExtra("intent_key_mail_account_name");
                        String subject = intent.getStringExtra("intent_key_mail_subject");
                        long messageId = intent.getLongExtra("intent_key_mail_msg_id", 0L);
                        int operationType = intent.getIntExtra("intent_key_mail_operation_type", -1);
                        if (view != null) {
                            view.showNoticeAt(subject, account, messageId, operationType);
                        }
                    }
                    if ("action_mail_cancel_im_top_tip".equals(action)) {
                        String account = intent.getStringExtra("intent_key_mail_account_name");
                        long messageId = intent.getLongExtra("intent_key_mail_msg_id", 0L);
                        if (view != null) {
                            view.showTitleWithTime(account, messageId);
                        }
                    }
                }
            }
        };
        IntentFilter mailFilter = new IntentFilter();
        mailFilter.addAction("action_mail_to_im_top_tip");
        mailFilter.addAction("action_mail_cancel_im_top_tip");
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(mailTipReceiver, mailFilter);
        smartTimeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    // A missing extra defaults to 12 hours. A negative value, or a screen not in
                    // plain efficient mode, is ignored.
                    if ("intent_action_efficient_smart_time".equals(action)) {
                        float time = intent.getFloatExtra("intent_key_efficient_smart_HOUR", 12.0F);
                        if (time >= 0 && view.isViewActive() && efficientMode && !isTimeLimited() && !isCategoryMode()) {
                            smartHour = time;
                            // Example: 1.5 hours gives 5,400,000 ms. The view progress is updated
                            // and the list is reloaded with the new window.
                            smartDurationMs = time * 60.0F * 60.0F * 1000.0F;
                            view.setProgress(smartHour);
                            loadSessions(true);
                        }
                    } else if ("intent_action_efficient_mode_force_changed".equals(action)) {
                        if (view != null && view.isViewActive()) {
                            view.onRefresh();
                        }
                    } else if ("intent_action_efficient_mode_force_open".equals(action)) {
                        if (view != null && view.isViewActive()) {
                            view.setScrollable(true);
                        }
                    }
                }
            }
        };
        IntentFilter smartFilter = new IntentFilter();
        smartFilter.addAction("intent_action_efficient_smart_time");
        smartFilter.addAction("intent_action_efficient_mode_force_changed");
        smartFilter.addAction("intent_action_efficient_mode_force_open");
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(smartTimeReceiver, smartFilter);
        registerDeploymentRecordReceiver();
        registerDisturbReceiver();
        registerStatusListener();
    }

    /**
     * Registers an observer with no overrides on the event hub, and destroy unregisters it.
     */
    private void registerStatusListener() {
        if (statusListener == null) {
            statusListener = new EventHub.Observer() {
            };
            EventHub.getInstance().register(statusListener);
        }
    }

    /**
     * A change to the disturb switch reloads the list only in efficient mode, where the at-only
     * rule in shouldHideConversationAndClear depends on it.
     */
    private void registerDisturbReceiver() {
        if (disturbReceiver == null) {
            disturbReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "action_disturb_conv_switch_change".equals(intent.getAction())) {
                        if (efficientMode) {
                            loadSessions(true);
                        }
                    }
                }
            };
            IntentFilter disturbFilter = new IntentFilter();
            disturbFilter.addAction("action_disturb_conv_switch_change");
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(disturbReceiver, disturbFilter);
        }
    }

    /**
     * Registered only when bit 1 is set and the recording feature is enabled. Each request action
     * is answered with a matching "_result" broadcast that carries a status code and a message.
     */
    private void registerDeploymentRecordReceiver() {
        if (!isSmartEnabled()) {
            return;
        }
        if (!VoiceRecordManager.isFeatureEnabled()) {
            return;
        }
        //注册部署录音相关广播
        if (deployRecordReceiver == null) {
            final Context context = DingtalkBase.getInstance().getApplication();
            deployRecordReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String action = intent.getAction();
                        if ("action_start_deployment_record".equals(action)) {
                            long orderId = intent.getLongExtra("orderId", 0L);
                            String url = intent.getStringExtra("url");
                            // A failed start answers with the UNKNOWN status and a localized
                            // message. A successful one also tells the view which url is being
                            // recorded.
                            boolean result = deployRecordManager.startRecord(orderId, url);
                            String statusCode, statusMsg = "";
                            if (!result) {
                                statusCode = VoiceRecordManager.DeploymentRecordStatus.UNKNOWN.getStatusCode();
                                statusMsg = context.getString(AppResources11.string.audio_in_focues);
                            } else {
                                statusCode = VoiceRecordManager.DeploymentRecordStatus.SUCCESS.getStatusCode();
                                if (view != null) {
                                    view.onDeploymentRecordStarted(url);
                                }
                            }
                            Intent startIntent = new Intent("action_start_deployment_record_result");
                            startIntent.putExtra("intent_key_error_code", statusCode);
                            startIntent.putExtra("intent_key_error_msg", statusMsg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(startIntent);
                        } else if ("action_stop_deployment_record".equals(action)) {
                            long orderId = intent.getLongExtra("orderId", 0L);
                            if (view != null) {
                                view.onDeploymentRecordStopped();
                            }
                            // The view is told first, then the stop result is sent back as the
                            // string "true" or "false" under a SUCCESS status.
                            boolean status = deployRecordManager.stopRecord(orderId);
                            Intent stopIntent = new Intent("action_stop_deployment_record_result");
                            stopIntent.putExtra("intent_key_error_code", VoiceRecordManager.DeploymentRecordStatus.SUCCESS.getStatusCode());
                            stopIntent.putExtra("intent_key_error_msg", String.valueOf(status));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(stopIntent);
                        } else if ("action_try_upload_deployment_records".equals(action)) {
                            long orderID = intent.getLongExtra("orderId", 0L);
                            boolean isNow = intent.getBooleanExtra("force", false);
                            deployRecordManager.uploadRecordByUser(orderID, isNow);
                            Intent uploadIntent = new Intent("action_try_upload_deployment_records_result");
                            uploadIntent.putExtra("intent_key_error_code", VoiceRecordManager.DeploymentRecordStatus.SUCCESS.getStatusCode());
                            uploadIntent.putExtra("intent_key_error_msg", "");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(uploadIntent);
                        } else if ("action_is_deployment_recording".equals(action)) {
                            long orderId = intent.getLongExtra("orderId", 0L);
                            boolean isRecording = deployRecordManager.checkRecord(orderId);
                            // The recording check is answered as a small JSON text, for example
                            // {"isRecording":1} while recording.
                            String result = String.format("{\"isRecording\":%d}", isRecording ? 1 : 0);
                            Intent isRecordingIntent = new Intent("action_is_deployment_recording_result");
                            isRecordingIntent.putExtra("intent_key_error_code", VoiceRecordManager.DeploymentRecordStatus.SUCCESS.getStatusCode());
                            isRecordingIntent.putExtra("intent_key_error_msg", result);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(isRecordingIntent);
                        }
                    }
                }
            };
            // The manager is created before the receiver is registered, so any broadcast that
            // arrives can use it.
            if (deployRecordManager == null) {
                deployRecordManager = new VoiceRecordManager(activity);
            }
            IntentFilter audioFilter1 = new IntentFilter();
            audioFilter1.addAction("action_start_deployment_record");
            audioFilter1.addAction("action_stop_deployment_record");
            audioFilter1.addAction("action_try_upload_deployment_records");
            audioFilter1.addAction("action_is_deployment_recording");
            LocalBroadcastManager.getInstance(context).registerReceiver(deployRecordReceiver, audioFilter1);
        }
    }

    /**
     * Adds a category change listener with no overrides, which destroy removes.
     */
    private void registerCategoryListener() {
        if (categoryListener == null) {
            categoryListener = new CategoryChangeListener() {
            };
            IMEngine.getIMService(CategoryService.class).addCategoryChangeListener(categoryListener);
        }
    }

    /**
     * Created once and reused. Added conversations are filtered and turned into rows, removed ones
     * drop their rows, and a refresh reloads rows for top-level screens.
     */
    @Override
    public ConversationListener getConversationListener() {
        if (conversationListener == null) {
            conversationListener = new ConversationListener() {
                @Override
                public void onAdded(final List<Conversation> conversationList) {
                    final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
                    updateLiveHeader(newConversationList, true);
                    updateTeleConfHeader(newConversationList);
                    filterConversationList(newConversationList);
                    addNewConversations(newConversationList);
                    sessionHelper.onConversationAdded(newConversationList);
                }

                @Override
                public void onRemoved(List<Conversation> conversationList) {
                    final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
                    // Headers are recomputed without new data. The live header keeps any earlier
                    // entries that are still living, and the tele-conference header hides.
                    updateLiveHeader(null, true);
                    updateTeleConfHeader(null);
                    removeConversations(newConversationList);
                }

                // A refreshed list rebuilds rows directly, without a new request, but only when no
                // parent conversation is set.
                @Override
                public void onRefreshed(List<Conversation> conversationList) {
                    onConversationsRefreshed(conversationList);
                }
            };
        }
        return conversationListener;
    }

    /**
     * Builds rows for new conversations on the worker thread and puts them in conversationMap. It
     * then lets updateDisplayList on the main thread insert them in order and fetches the
     * single-chat user profiles. Nothing happens for an empty list or an inactive view.
     */
    private void addNewConversations(final List<Conversation> newConversationList) {
        if (newConversationList == null || newConversationList.isEmpty()) {
            return;
        }
        if (!view.isViewActive()) {
            return;
        }
        final ArrayList<Long> uidList = new ArrayList<>();
        final HashMap<String, DingtalkConversation> displayConversationHashMap = new HashMap<>();
        com.alibaba.doraemon.threadpool.Thread thread = getQueueThread();
        thread.start(new Runnable() {
            @Override
            public void run() {
                Trace trace;
                try {
                    for (Conversation conversationObject : newConversationList) {
                        // Skips boss chats hidden in category mode and conversations that do not
                        // belong to parentConversation.
                        if (isSingleChatHidden(conversationObject) || !ConversationHelper.isChildOf(parentConversation, conversationObject)) {
                            continue;
                        }
                        // Conversations of type 1 are wrapped directly, and the peer uid is taken
                        // from the conversation id so profile icons can be filled in later.
                        if (conversationObject.type() == 1) {
                            DingtalkConversation displayConversationObject = new DingtalkConversation();
                            displayConversationObject.mConversation = conversationObject;
                            applyEfficientDisplay(displayConversationObject, efficientMode);
                            conversationMap.put(conversationObject.conversationId(), displayConversationObject);
                            long uid = ConversationUtils.getUidFromCid(conversationObject.conversationId());
                            displayConversationHashMap.put(conversationObject.conversationId(), displayConversationObject);
                            uidList.add(uid);
                            if (conversationObject.latestMessage() != null) {
                                conversationObject.latestMessage().createdAt();
                            }
                            // The peer is added to commonly used contacts unless the conversation
                            // carries tag 4.
                            if (conversationObject.tag() != 4L && contactInterface != null) {
                                contactInterface.addToCommonlyContact(uid);
                            }
                        } else {
                            // Other types use castToDisplay, and a null result gets no row.
                            DingtalkConversation displayConversationObject = DingtalkConversation.castToDisplay(conversationObject);
                            if (displayConversationObject == null) {
                                continue;
                            }
                            applyEfficientDisplay(displayConversationObject, efficientMode);
                            conversationMap.put(conversationObject.conversationId(), displayConversationObject);
                        }
                        trace = null;
                        try {
                            trace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_LOAD_SESSION);
                            trace.info(new String[]{"con add " + conversationObject.conversationId()});
                        } finally {
                            if (trace != null) {
                                trace.endTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A single exception ends the whole loop, so conversations after the failing
                    // one get no row in this batch.
                    trace = null;
                    try {
                        trace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_LOAD_SESSION);
                        trace.error("con add exception");
                    } finally {
                        if (trace != null) {
                            trace.endTrace();
                        }
                    }
                    e.printStackTrace();
                }
                // Back on the main thread, the rows built above are in conversationMap but not yet
                // displayed. updateDisplayList therefore places them at their sorted positions.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sorts the caller's list in place. This is done only outside efficient
                        // mode, which inserts by findInsertIndex alone.
                        if (!efficientMode) {
                            Collections.sort(newConversationList, getConversationComparator());
                        }
                        updateDisplayList(newConversationList, false);
                        int count = ConversationHelper.countUnreadDingtalk(displayConversations);
                        view.setIndex(count);
                        if (uidList == null || uidList.size() == 0) {
                            return;
                        }
                        //获取用户信息并缓存
                        DataListener2<List<UserProfileObject>> listener = new DataListener2<List<UserProfileObject>>() {
                            @Override
                            public void onDataReceived(List<UserProfileObject> list) {
                                onUserProfilesLoaded(list);
                            }

                            public void onUserProfilesLoaded(List<UserProfileObject> profileList) {
                                if (profileList == null) {
                                    return;
                                }
                                ArrayList<Conversation> chatConvList = new ArrayList<>();
                                for (UserProfileObject user : profileList) {
                                    long uid = user.uid;
                                    // A single-chat id may list either user first, so both
                                    // "me:uid" and "uid:me" are looked up. Example with current
                                    // uid 7 and peer 9: "7:9" and "9:7".
                                    String cid = TextHelper.concat(new String[]{String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()), ":", String.valueOf(uid)});
                                    DingtalkConversation displayConversationObject = displayConversationHashMap.get(cid);
                                    if (displayConversationObject != null) {
                                        ConversationHelper.fillUserIcons(displayConversationObject, user);
                                        Conversation conversationObject = displayConversationObject.mConversation;
                                        chatConvList.add(conversationObject);
                                    }
                                    cid = TextHelper.concat(new String[]{String.valueOf(uid), ":", String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid())});
                                    displayConversationObject = displayConversationHashMap.get(cid);
                                    if (displayConversationObject != null) {
                                        ConversationHelper.fillUserIcons(displayConversationObject, user);
                                        Conversation conversationObject = displayConversationObject.mConversation;
                                        chatConvList.add(conversationObject);
                                    }
                                }
                                if (view.isViewActive()) {
                                    // Only conversations whose icons were filled get a refresh,
                                    // with update type 5.
                                    notifyDataChange(chatConvList, 5);
                                }
                            }

                            @Override
                            public void onProgress(Object data, int progress) {

                            }

                            @Override
                            public void onException(String code, String reason) {

                            }
                        };
                        if (activity != null) {
                            listener = ArtifactLocator.getEventButler().newCallback(listener, DataListener2.class, activity);
                        }
                        if (contactInterface != null) {
                            contactInterface.getUserProfileList(uidList, listener, true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes each listed conversation's row, its pending merge entry, its map entry and its view
     * item. The row is found by building a new wrapper around the conversation and calling
     * contains and remove with it.
     */
    private void removeConversations(List<Conversation> conversationList) {
        if (conversationList != null && view.isViewActive()) {
            for (Conversation conversation : conversationList) {
                DingtalkConversation displayConversationObject = new DingtalkConversation();
                displayConversationObject.mConversation = conversation;
                if (displayConversations.contains(displayConversationObject)) {
                    displayConversations.remove(displayConversationObject);
                    mergeTask.removePending(displayConversationObject.mConversation);
                    conversationMap.remove(conversation.conversationId());
                    view.removeById(conversation.conversationId());
                    Trace trace = null;
                    try {
                        trace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_LOAD_SESSION);
                        trace.info(new String[]{"rm conv " + conversation.conversationId()});
                    } finally {
                        if (trace != null) {
                            trace.endTrace();
                        }
                    }
                }
            }
            // After removal the unread count and the list are refreshed, and the empty view shows
            // when no rows are left.
            int count = ConversationHelper.countUnreadDingtalk(displayConversations);
            view.setIndex(count);
            view.showLoading();
            if (displayConversations.isEmpty()) {
                view.setEmptyViewVisible(true);
            }
        }
    }

    /**
     * Same as removeConversations but keyed by id through conversationMap. Empty ids, and ids
     * without a displayed row, are skipped, and the empty view is not touched.
     */
    private void removeConversationsByCid(List<String> cidList) {
        if (cidList != null && !cidList.isEmpty()) {
            for (String cid : cidList) {
                if (TextUtils.isEmpty(cid)) {
                    continue;
                }
                DingtalkConversation conv = conversationMap.get(cid);
                if (conv != null && displayConversations.contains(conv)) {
                    displayConversations.remove(conv);
                    mergeTask.removePending(conv.mConversation);
                    conversationMap.remove(cid);
                    view.removeById(cid);
                    Trace trace = null;
                    try {
                        trace = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_LOAD_SESSION);
                        trace.info(new String[]{"rm conv by cid " + cid});
                    } finally {
                        if (trace != null) {
                            trace.endTrace();
                        }
                    }
                }
            }
            int count = ConversationHelper.countUnreadDingtalk(displayConversations);
            view.setIndex(count);
            view.showLoading();
        }
    }

    /**
     * Screens with a parent conversation ignore refreshes.
     */
    private void onConversationsRefreshed(List<Conversation> conversationList) {
        if (parentConversation == null) {
            loadConversations(ListUtils.copyIfNotEmpty(conversationList));
        }
    }

    /**
     * Asks the view to redraw single rows with the given update type. Nothing happens while the
     * list is empty, and conversations without a row in conversationMap are skipped.
     */
    private void notifyDataChange(List<Conversation> newConversationList, int updateType) {
        if (displayConversations == null || displayConversations.isEmpty() || newConversationList == null || newConversationList.isEmpty()) {
            return;
        }
        for (Conversation conversation : newConversationList) {
            DingtalkConversation displayConv = conversationMap.get(conversation.conversationId());
            if (displayConv != null) {
                if (displayConversations.contains(displayConv)) {
                    // Prefers the displayed instance over the map entry, so the view receives the
                    // exact object held in its list.
                    displayConv = displayConversations.get(displayConversations.indexOf(displayConv));
                }
                if (displayConv != null) {
                    ConversationHelper.logInfo(TextHelper.concat("notifyToDataChange: conv id:", conversation.conversationId(), " type:", String.valueOf(updateType)));
                    view.showConversationAt(displayConv, updateType);
                }
            }
        }
    }

    /**
     * Removes rows that efficient mode should hide, and null rows, from displayList. Returns the
     * number removed in this call and adds it to filteredTotal. Outside efficient mode it returns
     * 0 and changes nothing.
     */
    public int filterDisplayList(List<DingtalkConversation> displayList, boolean force) {
        int filtered = 0;
        if (efficientMode && displayList != null && !displayList.isEmpty()) {
            Iterator<DingtalkConversation> iterator = displayList.iterator();
            while (iterator.hasNext()) {
                DingtalkConversation conversation = iterator.next();
                if (conversation == null || shouldHideConversation(conversation.mConversation, force)) {
                    iterator.remove();
                    filtered += 1;
                    filteredTotal += 1;
                }
            }
        }
        return filtered;
    }

    /**
     * Efficient filtering of raw conversations. The mark flag picks the short marking path in
     * shouldHideConversationAndClear. Null entries count as hidden, and every removal adds to
     * filteredTotal.
     */
    public void filterConversations(List<Conversation> conversations, boolean mark) {
        if (efficientMode && conversations != null && !conversations.isEmpty()) {
            Iterator<Conversation> iterator = conversations.iterator();
            while (iterator.hasNext()) {
                Conversation conversation = iterator.next();
                if (shouldHideConversation(conversation, mark)) {
                    iterator.remove();
                    filteredTotal += 1;
                }
            }
        }
    }

    /**
     * Efficient filtering for change callbacks. It leaves filteredTotal alone but still drops
     * hidden conversations from conversationMap, so later updates for them start over as new.
     */
    public void filterConversationList(List<Conversation> conversations) {
        if (efficientMode && conversations != null && !conversations.isEmpty()) {
            Iterator<Conversation> iterator = conversations.iterator();
            while (iterator.hasNext()) {
                Conversation conversation = iterator.next();
                if (shouldHideConversation(conversation)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Marking variant that also removes the hidden conversation from the view.
     */
    private boolean shouldHideConversation(Conversation conversation, boolean mark) {
        return shouldHideConversationAndClear(conversation, mark, true);
    }

    /**
     * Decides whether efficient mode hides a conversation, returning true for hidden. The checks
     * run in order, and the first match decides: the at-only rule, category placeholder, unread,
     * draft, recent change, marking, read tracker, own recent message. A conversation that reaches
     * the end is hidden and removed from conversationMap, and from the view when clear is set.
     */
    private boolean shouldHideConversationAndClear(Conversation conversation, boolean mark, boolean clear) {
        // A null conversation counts as hidden.
        boolean result = true;
        if (conversation != null) {
            // With the at-only disturb option and its feature switch on, a conversation outside
            // category 6 is hidden at once unless its at_uid extra is the current uid or the
            // literal 10, or it holds a draft. This path does not touch conversationMap or the
            // view.
            if (EfficientModeUtils.isOnlyAtMessagesNotDisturb() && !ConversationCategoryFilter.instance.isInCategory(conversation, ConversationCategoryUtils.isSystemCategory(6L), 6L) && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_not_disturb_only_at")) {
                Map<String, String> extra = conversation.localExtras();
                if ((extra == null || (!String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()).equals(extra.get("at_uid")) && !String.valueOf(10L).equals(extra.get("at_uid")))) && TextUtils.isEmpty(conversation.draftMessage())) {
                    return result;
                }
            }
            // Category placeholder rows, whose ids come from buildCategoryCid, are never hidden.
            if (conversation.conversationId() != null && conversation.conversationId().startsWith("category_")) {
                return false;
            }
            if (conversation.unreadMessageCount() > 0) {
                return false;
            }
            if (!TextUtils.isEmpty(conversation.draftMessage())) {
                return false;
            }
            Message latestMessage = conversation.latestMessage();
            // Kept while it changed within the window. Example: a 12-hour window (43,200,000 ms)
            // keeps a conversation modified 5 hours ago. A conversation without a latest message
            // skips this rule.
            if (latestMessage != null && ToastUtils5.getServerTime() - conversation.getLastModify() < smartDurationMs) {
                return false;
            }
            // The marking path stops here, hiding everything that reached this point without
            // checking the read tracker or the sender.
            if (mark) {
                if (conversationMap.containsKey(conversation.conversationId())) {
                    conversationMap.remove(conversation.conversationId());
                }
                if (clear) {
                    view.removeById(conversation.conversationId());
                }
                return true;
            }
            // A conversation the user read during this efficient session stays visible until
            // reload releases the tracker.
            if (ConversationReadTracker.getInstance().isConversationRead(conversation.conversationId())) {
                return false;
            }
            // A last message sent by the current user, and not silent, keeps the row when the gray
            // feature is off. With the feature on, the row is kept only if that message was sent,
            // or its unread count updated, within the last hour.
            if (latestMessage != null && latestMessage.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid()
                    && !MessageUtils.isSilentMessage(latestMessage)) {
                if (!ImGrayFeatures.isFilterOldEfficientConversationEnabled()) {
                    return false;
                }
                long now = ToastUtils5.getServerTime();
                long lastMessageTime = now - latestMessage.createdAt();
                long lastReadTime = now - latestMessage.lastUpdateUnreadCount();
                // 60 * 60 * 1000 = 3,600,000 ms. A message sent 30 minutes ago therefore keeps the
                // row.
                if (lastMessageTime < 60 * 60 * 1000 || lastReadTime < 60 * 60 * 1000) {
                    return false;
                }
            }
            // The map entry is dropped even when clear is false. A later update for this
            // conversation then finds no row and is handled as new.
            if (conversationMap.containsKey(conversation.conversationId())) {
                conversationMap.remove(conversation.conversationId());
            }
            if (clear) {
                view.removeById(conversation.conversationId());
            }
            return true;
        }
        return result;
    }

    /**
     * Non-marking check used by change callbacks and pruning. It never touches the view, though it
     * can still change conversationMap.
     */
    public boolean shouldHideConversation(Conversation conversation) {
        return shouldHideConversationAndClear(conversation, false, false);
    }

    /**
     * Builds a placeholder row of display type 4 for one category around a mock conversation with
     * the given id. Built-in category ids use their built-in title, and others use the server
     * title or "". Only category id 1 is marked top.
     */
    private DingtalkConversation createCategoryConversation(CategoryObject category, String cid) {
        DingtalkConversation conversation = new DingtalkConversation(4);
        conversation.categoryType = category.id;
        conversation.categoryIndex = category.index;
        if (ConversationCategoryFilter.instance.isSystemCategoryId(category.id)) {
            conversation.categoryTitle = ConversationCategoryUtils.getCategoryTitle(category.id);
        } else {
            conversation.categoryTitle = category.title == null ? "" : category.title;
        }
        Conversation mock = IMEngine.getIMService(ConversationService.class).mockConversation(cid);
        mock.setTop(category.id == 1L);
        conversation.mConversation = mock;
        return conversation;
    }

    /**
     * In efficient mode every non-category row becomes display type 3 and takes its category from
     * getDefaultSortCategory. The index and title are copied from categoryMap when that category
     * is known. Null input and other modes are left unchanged.
     */
    public void applyEfficientDisplay(DingtalkConversation conversation, boolean efficientMode) {
        if (efficientMode && conversation != null && conversation.mConversation != null && !ConversationHelper.isCategoryId(conversation.mConversation.conversationId())) {
            conversation.setDisplayType(3);
            conversation.categoryType = ConversationHelper.getDefaultSortCategory(conversation.mConversation);
            CategoryObject category = categoryMap.get(conversation.categoryType);
            if (category != null) {
                conversation.categoryIndex = category.index;
                conversation.categoryTitle = category.title == null ? "" : category.title;
            }
        }
    }

    /**
     * Example: category 6 gives "category_6". shouldHideConversationAndClear relies on this
     * "category_" prefix.
     */
    private String buildCategoryCid(long categoryId) {
        return TextHelper.concat(new String[]{"category_", String.valueOf(categoryId)});
    }

    /**
     * Rebuilds every row for the given conversations. conversationMap is rebuilt on the worker
     * thread, then on the main thread the new rows are merged with the rows already displayed,
     * filtered, sorted and handed to the view. Profiles are then fetched for single chats. Nothing
     * happens while the view is inactive.
     */
    private void loadConversations(final List<Conversation> listParam) {
        if (!view.isViewActive()) {
            return;
        }

        sessionsLoaded = true;
        view.setVisibility(sessionsLoaded, true);
        view.getHeaderManager().hideHeader(Header.SESSION_RETRY);

        com.alibaba.doraemon.threadpool.Thread thread = getQueueThread();
        thread.start(new Runnable() {
            @Override
            public void run() {
                // The map is cleared on the worker, so change callbacks that arrive during the
                // rebuild can miss rows until this run finishes.
                conversationMap.clear();
                final ArrayList<DingtalkConversation> tmpData = new ArrayList<>();
                final ArrayList<Long> uidList = new ArrayList<>();
                final HashMap<String, DingtalkConversation> displayConversationHashMap = new HashMap<>();
                try {
                    // Efficient mode adds one placeholder row per category. Because the map was
                    // just cleared, the containsKey check only skips repeated category ids.
                    if (efficientMode) {
                        for (CategoryObject category : categoryList) {
                            String cid = category == null ? null : buildCategoryCid(category.id);
                            if (category == null || conversationMap.containsKey(cid)) {
                                continue;
                            }
                            DingtalkConversation conversation = createCategoryConversation(category, cid);
                            tmpData.add(conversation);
                            displayConversationHashMap.put(cid, conversation);
                            conversationMap.put(cid, conversation);
                        }
                    }
                    List<String> localOnlyCidList = new ArrayList<>();
                    for (Conversation conversationObject : listParam) {
                        // Local-only conversations still get rows, and their ids are collected to
                        // be fetched again from the server below.
                        if (ConversationUtils.isLocalOnlyConversation(conversationObject)) {
                            localOnlyCidList.add(conversationObject.conversationId());
                        }
                        if (isCategoryMode() && hideBossChat && conversationObject.tag() == 4L) {
                            continue;
                        }
                        Message message = conversationObject.latestMessage();
                        if (message != null) {
                            if (!message.isDecrypted()) {
                                // A latest message decrypted here changes the row's preview, so
                                // that row gets a type 3 refresh on the main thread.
                                if (message.tryToDecryptSync()) {
                                    // 需要重新刷一下会话的content
                                    final List<Conversation> conversationList = new ArrayList<Conversation>();
                                    conversationList.add(conversationObject);
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataChange(conversationList, 3);
                                        }
                                    });
                                }
                            }
                        }
                        // Ids containing ":" are treated as single chats. The peer uid is parsed
                        // from the id, zero uids are skipped and duplicate uids are added once.
                        if (conversationObject.conversationId().contains(":")) {
                            DingtalkConversation displayConversationObject = new DingtalkConversation();
                            displayConversationObject.mConversation = conversationObject;
                            applyEfficientDisplay(displayConversationObject, efficientMode);
                            tmpData.add(displayConversationObject);
                            displayConversationHashMap.put(conversationObject.conversationId(), displayConversationObject);
                            long uid = ConversationUtils.getUidFromCid(conversationObject.conversationId());
                            if (uid != 0L && !uidList.contains(uid)) {
                                uidList.add(uid);
                            }
                            conversationMap.put(conversationObject.conversationId(), displayConversationObject);
                        } else if (conversationObject.type() == 3) {
                            DingtalkConversation displayConversationObject = new DingtalkConversation();
                            displayConversationObject.mConversation = conversationObject;
                            applyEfficientDisplay(displayConversationObject, efficientMode);
                            tmpData.add(displayConversationObject);
                            displayConversationHashMap.put(conversationObject.conversationId(), displayConversationObject);
                            String others = conversationObject.extension("uids");
                            long uid = ConversationUtils.getPeerUid(others);
                            if (uid != 0L && !uidList.contains(uid)) {
                                uidList.add(uid);
                            }
                            conversationMap.put(conversationObject.conversationId(), displayConversationObject);
                        } else {
                            // applyEfficientDisplay accepts null, so a failed cast is only skipped
                            // when it is added.
                            DingtalkConversation displayConversationObject = DingtalkConversation.castToDisplay(conversationObject, false);
                            applyEfficientDisplay(displayConversationObject, efficientMode);
                            if (displayConversationObject != null) {
                                tmpData.add(displayConversationObject);
                                // ConcurrentHashMap 不接受 null 值
                                conversationMap.put(conversationObject.conversationId(), displayConversationObject);
                            }
                        }
                    }
                    // The server fetch of local-only conversations is only logged. Its result does
                    // not change the rows built here.
                    if (localOnlyCidList != null && !localOnlyCidList.isEmpty() && ImGrayFeatures.isLocalConversationSyncEnabled()) {
                        ImLogger.logWithTag(TAG, "sync local conversations");
                        IMEngine.getIMService(ConversationService.class).getConversations(new Callback<List<Conversation>>() {
                            @Override
                            public void onSuccess(List<Conversation> localOnlyConversationList) {
                                onConversationsSynced(localOnlyConversationList);
                            }

                            @Override
                            public void onException(String code, String reason) {
                                ImLogger.logStrings(TAG, new String[]{"sync local conversations exp, code: ", code, ", reason: ", reason});
                            }

                            @Override
                            public void onProgress(List<Conversation> progressData, int progress) {
                            }

                            public void onConversationsSynced(List<Conversation> syncedConversations) {
                                if (syncedConversations != null && !syncedConversations.isEmpty()) {
                                    ImLogger.logWithTag(TAG, "sync local conversations success");
                                }
                            }

                        }, localOnlyCidList, Conversation.ConversationSourceType.FORCE_FROM_SERVER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Merges and publishes on the main thread while holding the list's monitor.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (displayConversations) {
                            // Rows already displayed but absent from this load are kept by moving
                            // them into tmpData, so a category or children load never drops them.
                            for (DingtalkConversation displayConversationObject : displayConversations) {
                                if (!tmpData.contains(displayConversationObject)) {
                                    tmpData.add(displayConversationObject);
                                }
                            }
                            displayConversations.clear();
                            // Marking filter on the merged rows. Outside efficient mode this does
                            // nothing.
                            filterDisplayList(tmpData, true);
                            displayConversations.addAll(tmpData);
                            if (sessionFilter != null) {
                                sessionFilter.filterDisplay(displayConversations);
                            }
                            sessionHelper.showWithDelay();
                            try {
                                // A comparator failure leaves the list unsorted but still
                                // displayed.
                                Collections.sort(displayConversations, getDisplayComparator());
                            } catch (Throwable ignored) {
                                TraceLogger2.logError("im", null, "list sort compare fail");
                            }
                        }
                        ImMessageManager.getInstance().refreshBurnChatUnreadCount();
                        int count = ConversationHelper.countUnreadDingtalk(displayConversations);
                        view.setIndex(count);
                        view.onConversationsReady();
                        view.finishRefresh();
                        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                        LogUtils.logDebug("homePageLoading", "end :" + System.currentTimeMillis());
                        view.showLoading();
                        statistics.endOffLineSubDurationStatistics(new String[]{"session_load"}, "load_session_data");
                        statistics.endOffLineDurationStatistics("session_load");
                        statistics.endDurationStatistics("DD", "init_session_load", "totalTime");
                        statistics.endDurationStatistics("DD", "session_load", "totalTime");
                        // If a conference conversation is active and has a row, its unread count
                        // is broadcast to the conference module.
                        String confCid = TelConfInterface.getInterfaceImpl().getConfCid();
                        if (!TextUtils.isEmpty(confCid)) {
                            DingtalkConversation conv = conversationMap.get(confCid);
                            if (conv != null) {
                                handleTeleConfConversation(conv.mConversation);
                            }
                        }
                        view.setEnabled(true);
                        // In efficient mode an empty result shows the empty view, and the badge
                        // shows how many conversations were hidden since the load started.
                        if (displayConversations.size() == 0 && efficientMode) {
                            view.setEmptyViewVisible(true);
                        }
                        if (efficientMode) {
                            view.showBadge(filteredTotal);
                        }
                        view.setLocked(efficientMode);
                        updateCampusHeaders();
                        // Profiles are needed only for single chats, so with no uids the work ends
                        // here.
                        if (uidList.size() == 0) {
                            return;
                        }
                        //获取用户信息并缓存
                        DataListener2<List<UserProfileObject>> listener = new DataListener2<List<UserProfileObject>>() {
                            @Override
                            public void onDataReceived(List<UserProfileObject> list) {
                                onUserProfilesLoaded(list);
                            }

                            public void onUserProfilesLoaded(List<UserProfileObject> profileList) {
                                if (profileList == null) {
                                    return;
                                }
                                for (UserProfileObject user : profileList) {
                                    long uid = user.uid;
                                    String cid = TextHelper.concat(new String[]{String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()), ":", String.valueOf(uid)});
                                    DingtalkConversation displayConversationObject = displayConversationHashMap.get(cid);
                                    if (displayConversationObject != null) {
                                        ConversationHelper.fillUserIcons(displayConversationObject, user);
                                    }
                                    cid = TextHelper.concat(new String[]{String.valueOf(uid), ":", String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid())});
                                    displayConversationObject = displayConversationHashMap.get(cid);
                                    if (displayConversationObject != null) {
                                        ConversationHelper.fillUserIcons(displayConversationObject, user);
                                    }
                                }
                                view.showLoading();
                            }

                            @Override
                            public void onProgress(Object data, int progress) {
                            }

                            @Override
                            public void onException(String code, String reason) {
                            }
                        };
                        if (activity != null) {
                            listener = ArtifactLocator.getEventButler().newCallback(listener, DataListener2.class, activity);
                        }
                        if (contactInterface != null) {
                            contactInterface.getUserProfileList(uidList, listener, true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies changed conversations to existing rows. Rows already displayed are updated and moved
     * to their sorted position, mapped rows not displayed are inserted, and unknown conversations
     * are handed to addNewConversations. If no row moved, each changed row is refreshed in place
     * instead.
     */
    private void updateDisplayList(final List<Conversation> newConversationList, boolean topChange) {
        List<Conversation> copied = new ArrayList<>(newConversationList);
        if (sessionFilter != null) {
            sessionFilter.filter(copied);
        }
        // Walks from the end of the list so that later entries are handled first.
        int index = copied.size() - 1;
        boolean changed = false;
        boolean dataChanged = false;
        List<Conversation> openedOnActivateConversation = new ArrayList<>();
        while (index >= 0) {
            Conversation conversation = copied.get(index);
            // Only children of parentConversation, or category rows, are handled. Everything else
            // is ignored.
            if (conversation != null && (ConversationHelper.isChildOf(parentConversation, conversation) || ConversationHelper.isCategoryId(conversation.conversationId()))) {
                final DingtalkConversation displayConversationObject = conversationMap.get(conversation.conversationId());
                if (displayConversationObject != null) {
                    if (displayConversations.contains(displayConversationObject)) {
                        DingtalkConversation currentConversationObject = displayConversations.get(displayConversations.indexOf(displayConversationObject));
                        if (currentConversationObject.mConversation != null) {
                            int currentIndex = displayConversations.indexOf(currentConversationObject);
                            // The row keeps its identity but wraps the newest conversation object,
                            // so the comparator sees the new data.
                            currentConversationObject.mConversation = conversation;
                            int firstOldIndex = findInsertIndex(displayConversations, currentConversationObject, currentIndex);
                            displayConversations.remove(currentConversationObject);
                            // Removing the row shifts later items left by one. Example: rows
                            // [A,B,C,D] with B at index 1 moving after D give firstOldIndex 4,
                            // removal leaves [A,C,D], and insertion at 3 gives [A,C,D,B].
                            if (firstOldIndex > currentIndex) {
                                displayConversations.add(firstOldIndex - 1, currentConversationObject);
                            } else {
                                displayConversations.add(firstOldIndex, currentConversationObject);
                            }
                            changed = true;
                        }
                    } else if (displayConversationObject.mConversation != null) {
                        // A mapped row that is not displayed, such as one just built by
                        // addNewConversations, is inserted at its sorted position and kept in the
                        // map.
                        displayConversationObject.mConversation = conversation;
                        int firstOldIndex = findInsertIndex(displayConversations, displayConversationObject, -1);
                        displayConversations.add(firstOldIndex, displayConversationObject);
                        conversationMap.put(conversation.conversationId(), displayConversationObject);
                        changed = true;
                    }
                    dataChanged = true;
                } else {
                    // Conversations with no row at all are collected and built as new rows below.
                    openedOnActivateConversation.add(conversation);
                }
            }
            index--;
        }
        if (dataChanged) {
            view.showLoading();
        }
        // Without any move, rows are refreshed in place with update type 3, preceded by a type 2
        // refresh when the batch carries a top change.
        if (!changed) {
            if (topChange) {
                notifyDataChange(copied, 2);
            }
            notifyDataChange(copied, 3);
        }
        // Unknown conversations pass the efficient filter first, so hidden ones do not come back
        // as new rows.
        if (openedOnActivateConversation.size() > 0) {
            filterConversationList(openedOnActivateConversation);
            addNewConversations(openedOnActivateConversation);
        }
    }

    /**
     * Counts the leading rows that sort before the given row, skipping over the row's own index.
     * The count is the insertion point. Example: rows [A,B,C,D] with B at 1, where A, C and D
     * compare lower, give i = 1, 2, 3, 4 and return 4. The count stops at the first row that is
     * not lower.
     */
    private int findInsertIndex(List<DingtalkConversation> data, DingtalkConversation currentConversationObject, int currentIndex) {
        // The row is given its efficient category first, so comparisons in efficient mode group it
        // correctly.
        applyEfficientDisplay(currentConversationObject, efficientMode);
        int i = 0;
        for (DingtalkConversation firstOldConversationObject : data) {
            int compare = 1;
            if (firstOldConversationObject.mConversation != null && currentConversationObject.mConversation != null) {
                try {
                    // Rows without a conversation, or a failing compare, keep compare at 1, which
                    // ends the scan at that row.
                    compare = getDisplayComparator().compare(firstOldConversationObject, currentConversationObject);
                } catch (Throwable ignored) {
                    TraceLogger2.logError("im", null, "list sort compare fail findFirst");
                }
            }
            boolean isOlder = false;
            if (compare < 0) {
                isOlder = true;
            }
            if (isOlder || i == currentIndex) {
                i++;
            } else {
                break;
            }
        }
        return i;
    }

    /**
     * Chosen per call, so a mode switch takes effect on the next sort without replacing the
     * comparators.
     */
    private Comparator<Conversation> getConversationComparator() {
        return efficientMode ? efficientConversationComparator : normalConversationComparator;
    }

    private Comparator<DingtalkConversation> getDisplayComparator() {
        return efficientMode ? efficientDisplayComparator : normalDisplayComparator;
    }


    /**
     * Lazily created once. The caller registers it with the conversation service, and destroy
     * removes it.
     */
    @Override
    public ConversationChangeListener getChangeListener() {
        if (changeHandler == null) {
            changeHandler = new ConversationChangeHandler();
        }
        return changeHandler;
    }

    /**
     * Device status changes reload the view only while it is active.
     */
    private void refreshDeviceStatus() {
        if (view.isViewActive()) {
            view.reload();
        }
    }

    /**
     * Single chats: on the worker, the first row with this id gets its icons refreshed from the
     * profile cache and is redrawn on the main thread. Others: a non-empty id only has its title
     * refreshed.
     */
    private void onConversationNoticeChanged(final String cid, boolean isSingleChat) {
        if (isSingleChat) {
            if (displayConversations == null) {
                return;
            }
            com.alibaba.doraemon.threadpool.Thread thread = getQueueThread();
            thread.start(new Runnable() {
                @Override
                public void run() {
                    // Scans a snapshot copy, so concurrent changes on the main thread cannot break
                    // the iteration.
                    List<DingtalkConversation> data = new ArrayList<DingtalkConversation>(displayConversations);
                    int count = data.size();
                    for (int i = 0; i < count; i++) {
                        final DingtalkConversation displayConversationObject = data.get(i);
                        if (displayConversationObject == null || displayConversationObject.mConversation == null) {
                            continue;
                        }
                        if (displayConversationObject.mConversation.conversationId().equals(cid)) {
                            UserProfileObject user = null;
                            if (contactInterface != null) {
                                user = contactInterface.getUserProfileFromCache(ConversationUtils.getUidFromCid(displayConversationObject.mConversation.conversationId()));
                            }
                            if (user != null) {
                                ConversationHelper.fillUserIcons(displayConversationObject, user);
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.showConversation(displayConversationObject);
                                }
                            });
                            return;
                        }
                    }
                }
            });
        } else {
            if (TextUtils.isEmpty(cid)) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.showTitle(cid);
                }
            });
        }
    }

    /**
     * Returns the shared thread artifact set to group "SessionPresenter", a group concurrency of 1
     * and IMMEDIATE priority, so this presenter's worker tasks do not run at the same time.
     */
    private com.alibaba.doraemon.threadpool.Thread getQueueThread() {
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group("SessionPresenter");
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.IMMEDIATE);
        return thread;
    }

    /**
     * Releases every listener, receiver and manager registered since construction, nulling each
     * field so a second call does nothing. The app-state listener is unregistered but its field is
     * kept.
     */
    @Override
    public void destroy() {
        if (userProfileListener != null && contactInterface != null) {
            contactInterface.unRegisterUserProfileListener(userProfileListener);
            userProfileListener = null;
        }
        if (userProfileCallback != null && contactInterface != null) {
            contactInterface.unRegisterUserProfileListener(userProfileCallback);
            userProfileCallback = null;
        }
        if (conversationNoticeReceiver != null) {
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).unregisterReceiver(conversationNoticeReceiver);
            conversationNoticeReceiver = null;
        }
        if (microAppReceiver != null) {
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).unregisterReceiver(microAppReceiver);
            microAppReceiver = null;
        }
        if (audioReceiver != null) {
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        if (mailTipReceiver != null) {
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).unregisterReceiver(mailTipReceiver);
            mailTipReceiver = null;
        }
        if (disturbReceiver != null) {
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).unregisterReceiver(disturbReceiver);
            disturbReceiver = null;
        }
        if (deployRecordReceiver != null) {
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).unregisterReceiver(deployRecordReceiver);
            deployRecordReceiver = null;
        }
        if (deployRecordManager != null) {
            deployRecordManager.release();
            deployRecordManager = null;
        }
        if (smartTimeReceiver != null) {
            LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).unregisterReceiver(smartTimeReceiver);
            smartTimeReceiver = null;
        }
        if (statusNotifyListener != null) {
            IMEngine.INSTANCE.unregisterListener(statusNotifyListener);
            statusNotifyListener = null;
        }
        if (configListener != null) {
            CloudSettingManager2.getInstance().removeListener(configListener);
            configListener = null;
        }
        if (groupNickListener != null) {
            IMEngine.getIMService(GroupNickService.class).removeGroupNickListener(groupNickListener);
            groupNickListener = null;
        }
        if (changeHandler != null) {
            IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(changeHandler);
            changeHandler = null;
        }
        if (conversationListener != null) {
            IMEngine.getIMService(ConversationService.class).removeConversationListener(conversationListener);
            conversationListener = null;
        }
        if (appStateListener != null && lifecycleMonitor != null) {
            lifecycleMonitor.unregisterAppStateListener(appStateListener);
        }
        if (categoryListener != null) {
            IMEngine.getIMService(CategoryService.class).removeCategoryChangeListener(categoryListener);
            categoryListener = null;
        }
        if (unreadListener != null) {
            AtMeManager.getInstance().removeListener(unreadListener);
            unreadListener = null;
        }
        if (statusListener != null) {
            EventHub.getInstance().unregister(statusListener);
            statusListener = null;
        }
        if (sessionHelper != null) {
            sessionHelper.unregisterListener();
        }
        // The read and push trackers are singletons, so their listeners must be detached here or
        // they would keep calling this presenter.
        unregisterConversationAddListener();
        unregisterPushConversationListener();
    }

    /**
     * Campus headers are refreshed after each full load when the session qualifies.
     */
    private void updateCampusHeaders() {
        if (isCampusHr()) {
            view.getHeaderManager().refreshHeader(Header.CAMPUS_HR);
        }
        if (isCampusStudent()) {
            view.getHeaderManager().refreshHeader(Header.CAMPUS_STUDENT);
        }
    }

    /**
     * In category mode, keeps the current category's rows consistent with pinning. Category id 1,
     * whose placeholder createCategoryConversation marks as top, loses rows that are no longer
     * pinned, and every other category loses rows that became pinned.
     */
    private void removeTopConversations(List<Conversation> conversationList) {
        if (conversationList != null && view.isViewActive() && isCategoryMode() && currentCategory != null) {
            for (Conversation conversation : conversationList) {
                DingtalkConversation displayConversationObject = new DingtalkConversation();
                displayConversationObject.mConversation = conversation;
                // getTop() of 0 means unpinned here and a positive value means pinned. Example: in
                // category 1 a conversation with getTop() 0 is removed.
                if (displayConversations.contains(displayConversationObject) && (currentCategory.id == 1L && conversation.getTop() == 0L || currentCategory.id != 1L && conversation.getTop() > 0L)) {
                    displayConversations.remove(displayConversationObject);
                    mergeTask.removePending(displayConversationObject.mConversation);
                    conversationMap.remove(conversation.conversationId());
                    ImLogger.logInfo(TAG, "rm top " + conversation.conversationId());
                }
            }
            view.showLoading();
        }
    }

    /**
     * Removes rows tagged 4 when category mode and hiding are both on. Returns whether any row was
     * removed, so the caller redraws only when needed.
     */
    private boolean removeBossChats(List<DingtalkConversation> conversationList) {
        boolean changed = false;
        if (conversationList != null && isCategoryMode() && hideBossChat) {
            final ListIterator<DingtalkConversation> iterator = conversationList.listIterator();
            while (iterator.hasNext()) {
                DingtalkConversation displayConversationObject = iterator.next();
                if (displayConversationObject != null && displayConversationObject.mConversation != null && displayConversationObject.mConversation.tag() == 4L) {
                    iterator.remove();
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * True only for conversations tagged 4 in category mode with hiding on. addNewConversations
     * uses it to skip them.
     */
    private boolean isSingleChatHidden(Conversation conversation) {
        return isCategoryMode() && hideBossChat && conversation != null && conversation.tag() == 4L;
    }

    /**
     * 视频会议会话时广播其未读数
     */
    private boolean handleTeleConfConversation(final Conversation con) {
        // Returns true only for a conference conversation, and only when an activity exists to
        // send the unread-count broadcast. onUnreadCountChanged stops after the first such match.
        boolean res = false;
        if (con != null && activity != null && TelConfInterface.getInterfaceImpl().isConfConversation(con.conversationId())) {
            res = true;
            Intent intent = new Intent("com.alibaba.dingtalk.telebase.action.UNREAD_COUNT_CHANGED");
            intent.putExtra("unread_count", con.unreadMessageCount());
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        return res;
    }

    /**
     * 显示或隐藏视频会议头部
     */
    private void updateTeleConfHeader(List<Conversation> conversationList) {
        // The header is hidden when its gray feature is off, bit 1 is unset or the list is empty.
        // Otherwise the first conference conversation, which may be null, decides through
        // needShowTeleConfHeader.
        if (!ImGrayFeatures.isHomeBannerMoziEnabled()) {
            view.getHeaderManager().hideHeader(Header.TELE_CONF);
        } else {
            if (!isSmartEnabled() || ListUtils.isNullOrEmpty(conversationList)) {
                view.getHeaderManager().hideHeader(Header.TELE_CONF);
            } else {
                Conversation teleConferenceConversation = null;
                for (Conversation conversation : conversationList) {
                    if (TeleConfHeaderUtils.isConfConversation(conversation)) {
                        teleConferenceConversation = conversation;
                        break;
                    }
                }
                if (TeleConfHeaderUtils.needShowTeleConfHeader(teleConferenceConversation)) {
                    TraceLogger2.logError("im", TAG, "show TeleConfHeader");
                    view.getHeaderManager().updateHeader(Header.TELE_CONF, TeleConfHeaderUtils.getOnGoingConfHeader(teleConferenceConversation));
                } else {
                    TraceLogger2.logError("im", TAG, "hide TeleConfHeader");
                    view.getHeaderManager().hideHeader(Header.TELE_CONF);
                }

            }
        }

    }

    /**
     * Shows the live header for conversations with a living float window. With keepOld, earlier
     * entries that are still visible and living are carried over without duplicates. The header
     * hides when nothing qualifies, and always when bit 1 is unset.
     */
    private void updateLiveHeader(List<Conversation> list, boolean keepOld) {
        if (!isSmartEnabled()) {
            view.getHeaderManager().hideHeader(Header.LIVE);
            return;
        }
        boolean change = false;
        List<Conversation> newList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (Conversation conversation : list) {
                if (conversation != null && FloatWindowManager.hasLivingWindow(conversation)) {
                    newList.add(conversation);
                    change = true;
                }
            }
        }
        if (keepOld) {
            try {
                // Any error while reading the old header data is ignored, and only the new list is
                // used.
                AbstractSessionHeader existing = view.getHeaderManager().findHolder(Header.LIVE);
                if (existing != null && existing.getData() != null) {
                    List<Conversation> oldList = (List<Conversation>) existing.getData();
                    for (Conversation conversation : oldList) {
                        if (conversation != null && !newList.contains(conversation)) {
                            if (conversation.isVisible() && FloatWindowManager.hasLivingWindow(conversation)) {
                                newList.add(conversation);
                                change = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // change is true exactly when newList is non-empty, so the header always matches the list
        // it would show.
        if (change) {
            view.getHeaderManager().updateHeader(Header.LIVE, newList);
        } else {
            view.getHeaderManager().hideHeader(Header.LIVE);
        }
    }

    /**
     * The helpers below each test one sessionType bit. Example: sessionType 0x41 is a
     * smart-enabled entrance session that is neither pinned-only nor in category mode.
     */
    public boolean isSmartEnabled() {
        return (sessionType & 1) != 0;
    }

    public boolean isCategoryMode() {
        return (sessionType & 4) != 0;
    }

    public boolean isPinnedOnly() {
        return (sessionType & 2) != 0;
    }

    /**
     * A campus screen is chosen either by its bit or by an entrance session whose view id equals
     * the uid parsed from the campus key.
     */
    public boolean isCampusHr() {
        return (sessionType & 0x10) != 0 || (isEntranceSession() && view.getConversationId() == ConversationUtils.getUidFromCid(ConversationTypes.getCampusGroupKey()));
    }

    public boolean isCampusStudent() {
        return (sessionType & 0x20) != 0 || (isEntranceSession() && view.getConversationId() == ConversationUtils.getUidFromCid(ConversationTypes.getCampusAnnouncementKey()));
    }

    public boolean isCampusSession() {
        return isCampusHr() || isCampusStudent();
    }

    public boolean isTimeLimited() {
        return (sessionType & 8) != 0;
    }

    public boolean isEntranceSession() {
        return (sessionType & 0x40) != 0;
    }

    /**
     * Routes engine change events. Most handlers copy the list, apply the efficient filter, drop
     * conversations that removeInvisible rejects and queue the rest in mergeTask. Some also redraw
     * rows at once through notifyDataChange, and the order of the two decides whether hidden
     * conversations still get the immediate redraw.
     */
    class ConversationChangeHandler extends ConversationChangeListener {
        private ConversationChangeHandler() {
        }

        /**
         * Titles are redrawn in place with update type 1, after filtering, and the live header is
         * checked again. Nothing is queued, so the order does not change.
         */
        @Override
        public void onTitleChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation c : conversationList) {
                    ConversationHelper.logInfo("onTitleChanged: conv id:" + c.conversationId());
                }
            }

            List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            filterConversationList(newConversationList);
            notifyDataChange(newConversationList, 1);
            updateLiveHeader(newConversationList, true);
        }

        /**
         * Only group conversations get rebuilt rows. Each new row replaces the old one in the map
         * and in the list on the main thread, then goes to view.removeConversation.
         */
        @Override
        public void onIconChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation c : conversationList) {
                    ConversationHelper.logInfo("onIconChanged: conv id:" + c.conversationId());
                }
            }
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            filterConversationList(newConversationList);
            if (newConversationList == null || newConversationList.isEmpty()) {
                return;
            }
            com.alibaba.doraemon.threadpool.Thread thread = getQueueThread();
            thread.start(new Runnable() {
                @Override
                public void run() {
                    for (final Conversation conversation : newConversationList) {
                        if (conversation.type() == Conversation.ConversationType.GROUP) {
                            final DingtalkConversation displayConversationObject = DingtalkConversation.castToDisplay(conversation, false);
                            if (displayConversationObject != null) {
                                applyEfficientDisplay(displayConversationObject, efficientMode);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        conversationMap.put(conversation.conversationId(), displayConversationObject);
                                        int index = displayConversations.indexOf(displayConversationObject);
                                        if (index >= 0) {
                                            try {
                                                displayConversations.set(index, displayConversationObject);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        view.removeConversation(displayConversationObject);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onLatestMessageChanged(List<Conversation> conversationList) {
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            filterConversationList(newConversationList);
            // removeInvisible runs before queuing, so conversations it rejects are not re-added by
            // the merge.
            ConversationHelper.removeInvisible(displayConversations, newConversationList);
            if (newConversationList != null && newConversationList.size() > 0) {
                mergeTask.addPending(newConversationList);
                for (Conversation c : newConversationList) {
                    if (c != null) {
                        if (c.type() == Conversation.ConversationType.CHAT) {
                            Message lastMsg = c.latestMessage();
                            if (lastMsg != null) {
                                try {
                                    ConversationHelper.logInfo(TextHelper.concat("onLatestMessageChanged: conv id=", c.conversationId(), " lastMid=", String.valueOf(lastMsg.messageId()), " unreadCount=", String.valueOf(lastMsg.unReadCount()), " recallStatus=", String.valueOf(lastMsg.recallStatus())));
                                } catch (Exception e) {
                                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"onLatestMessageChanged, error=", e.getMessage()}));
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onUnreadCountChanged(List<Conversation> conversationList) {
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            if (newConversationList == null || newConversationList.isEmpty()) {
                return;
            }
            for (Conversation con : newConversationList) {
                if (con != null && con.type() == 1) {
                    if (handleTeleConfConversation(con)) {
                        break;
                    }
                }
            }
            // The redraw runs before filtering, so a row that efficient mode is about to hide
            // still gets its unread refresh.
            notifyDataChange(newConversationList, 6);
            filterConversationList(newConversationList);
            ConversationHelper.removeInvisible(displayConversations, newConversationList);
            if (newConversationList != null && newConversationList.size() > 0) {
                mergeTask.addPending(newConversationList);
                for (Conversation c : newConversationList) {
                    if (c != null && c.type() == Conversation.ConversationType.CHAT && c.latestMessage() != null) {
                        DDStringBuilder logNote = DDStringBuilderProxy.getDDStringBuilder();
                        logNote.append("onUnreadCountChanged: conv id=").append(c.conversationId()).append("conv unreadCount = ").append(String.valueOf(c.unreadMessageCount()));
                        Message lastMsg = c.latestMessage();
                        if (lastMsg != null) {
                            logNote.append(" lastMid=").append(lastMsg.messageId()).append("lastMsg unreadCount=").append(lastMsg.unReadCount()).append(" recallStatus=").append(lastMsg.recallStatus());
                        }
                        ConversationHelper.logInfo(logNote.toString());
                    }
                }
            }
            int count = ConversationHelper.countUnreadDingtalk(displayConversations);
            view.setIndex(count);
        }

        @Override
        public void onDraftChanged(List<Conversation> conversationList) {
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            if (newConversationList == null || newConversationList.isEmpty()) {
                return;
            }
            for (Conversation c : newConversationList) {
                ConversationHelper.logInfo("onDraftChanged: conv id:" + c.conversationId());
            }
            notifyDataChange(newConversationList, 3);
            filterConversationList(newConversationList);
            ConversationHelper.removeInvisible(displayConversations, newConversationList);
            if (newConversationList.size() > 0) {
                mergeTask.addPending(newConversationList);
            }
        }

        @Override
        public void onTagChanged(List<Conversation> conversationList) {
            List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            if (sessionFilter != null && displayConversations != null) {
                sessionFilter.filterDisplay(displayConversations);
            }
            notifyDataChange(newConversationList, 1);
            filterConversationList(newConversationList);
        }

        @Override
        public void onExtensionChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation c : conversationList) {
                    ConversationHelper.logInfo("onExtensionChanged: conv id:" + c.conversationId());
                }
            }
            List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            updateLiveHeader(newConversationList, true);
            updateTeleConfHeader(newConversationList);
            notifyDataChange(newConversationList, 5);
            filterConversationList(newConversationList);
        }

        @Override
        public void onAtMeStatusChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation c : conversationList) {
                    ConversationHelper.logInfo("onAtMeStatusChanged: conv id:" + c.conversationId());
                }
            }
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            notifyDataChange(newConversationList, 3);
            filterConversationList(newConversationList);
            ConversationHelper.removeInvisible(displayConversations, newConversationList);
            if (newConversationList != null && newConversationList.size() > 0) {
                mergeTask.addPending(newConversationList);
            }
        }

        @Override
        public void onLocalExtrasChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation c : conversationList) {
                    ConversationHelper.logInfo("onLocalExtrasChanged: conv id:" + c.conversationId());
                }
            }
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            filterConversationList(newConversationList);
            ConversationHelper.removeInvisible(displayConversations, newConversationList);
            if (newConversationList == null || newConversationList.isEmpty()) {
                return;
            }
            com.alibaba.doraemon.threadpool.Thread thread = getQueueThread();
            final List<DingtalkConversation> updateConversations = new ArrayList<>(newConversationList.size());
            thread.start(new Runnable() {
                @Override
                public void run() {
                    List<Conversation> conversationsCopy = new ArrayList<>(newConversationList);
                    for (Conversation conversation : conversationsCopy) {
                        DingtalkConversation displayConversationObject = DingtalkConversation.castToDisplay(conversation, false);
                        if (displayConversationObject != null) {
                            applyEfficientDisplay(displayConversationObject, efficientMode);
                            if (conversation.type() == Conversation.ConversationType.CHAT) {
                                DingtalkConversation oldDC = conversationMap.get(conversation.conversationId());
                                // A chat keeps its previous media id list when it has one.
                                // Otherwise its icons are filled again from the cached profile.
                                if (oldDC != null && oldDC.mediaIdList != null && oldDC.mediaIdList.size() > 0) {
                                    displayConversationObject.mediaIdList = oldDC.mediaIdList;
                                } else {
                                    UserProfileObject user = null;
                                    if (contactInterface != null) {
                                        user = contactInterface.getUserProfileFromCache(ConversationUtils.getUidFromCid(displayConversationObject.mConversation.conversationId()));
                                    }
                                    if (user != null) {
                                        ConversationHelper.fillUserIcons(displayConversationObject, user);
                                    }
                                }
                            }
                            conversationMap.put(conversation.conversationId(), displayConversationObject);
                            updateConversations.add(displayConversationObject);
                        }
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (DingtalkConversation conversationObject : updateConversations) {
                                final int index = displayConversations.indexOf(conversationObject);
                                if (index >= 0) {
                                    try {
                                        displayConversations.set(index, conversationObject);
                                    } catch (Exception e) {
                                        TraceLogger2.logError("im", TAG, TextHelper.concat(new String[]{"onLocalExtrasChanged mData set Index Exception index = ", String.valueOf(index), ", exception = " + e.getMessage()}));
                                    }
                                }
                            }
                            notifyDataChange(newConversationList, 5);
                        }
                    });
                }
            });
            List<Conversation> mediaList = new ArrayList<Conversation>(newConversationList);
            mergeTask.addPending(mediaList);
        }

        @Override
        public void onNotificationChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation c : conversationList) {
                    ConversationHelper.logInfo("onNotificationChanged: conv id:" + c.conversationId());
                }
            }
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            notifyDataChange(newConversationList, 4);
            filterConversationList(newConversationList);
            ConversationHelper.removeInvisible(displayConversations, newConversationList);
            if (newConversationList != null && newConversationList.size() > 0) {
                mergeTask.addPending(newConversationList);
            }
        }

        @Override
        public void onTopChanged(List<Conversation> conversationList) {
            if (conversationList != null && conversationList.size() > 0) {
                for (Conversation c : conversationList) {
                    ConversationHelper.logInfo("onTopChanged: conv id:" + c.conversationId());
                }
            }
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            ConversationHelper.removeInvisible(displayConversations, newConversationList);
            if (newConversationList != null && newConversationList.size() > 0) {
                removeTopConversations(newConversationList);
                mergeTask.mergePending(newConversationList, true);
            }
        }

        @Override
        public void onMemberCountChanged(List<Conversation> conversationList) {
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            notifyDataChange(newConversationList, 5);
            filterConversationList(newConversationList);
            ConversationHelper.removeInvisible(displayConversations, newConversationList);
            if (newConversationList != null && newConversationList.size() > 0) {
                mergeTask.addPending(newConversationList);
            }
        }

        @Override
        public void onShowHistoryTypeChanged(List<Conversation> conversationList) {
            List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            filterConversationList(newConversationList);
            super.onShowHistoryTypeChanged(newConversationList);
        }

        @Override
        public void onGroupIconChanged(List<Conversation> conversationList) {
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            notifyDataChange(newConversationList, 5);
            filterConversationList(newConversationList);
            ConversationHelper.removeInvisible(displayConversations, newConversationList);
            if (newConversationList != null && newConversationList.size() > 0) {
                mergeTask.addPending(newConversationList);
            }
        }

        @Override
        public void onGroupRemoved(List<String> removed) {
            final List<String> newRemoved = ListUtils.copyIfNotEmpty(removed);
            removeConversationsByCid(newRemoved);
        }

        @Override
        public void onEntrancedIdChanged(List<Conversation> conversationList) {
            if (!IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3()) {
                return;
            }
            final List<Conversation> newConversationList = ListUtils.copyIfNotEmpty(conversationList);
            if (newConversationList == null || newConversationList.isEmpty() || !view.isViewActive()) {
                return;
            }
            //二级入口模式特殊处理
            if (isEntranceSession()) {
                // The view's id is the entrance id, compared with each conversation's
                // getEntranceId.
                long entranceId = view.getConversationId();
                boolean update = false;
                for (Conversation conversation : newConversationList) {
                    if (conversation == null) {
                        continue;
                    }
                    if (conversationMap.containsKey(conversation.conversationId())) {
                        update = true;
                        break;
                    }
                    if (entranceId == conversation.getEntranceId()) {
                        update = true;
                        break;
                    }
                }
                if (update) {
                    view.onRefresh();
                }
                return;
            }
            if (isPinnedOnly() || isCampusHr() || isCampusStudent()) {
                filterConversationList(newConversationList);
                notifyDataChange(newConversationList, 5);
                ConversationHelper.removeInvisible(displayConversations, newConversationList);
                mergeTask.addPending(newConversationList);
                return;
            }
            List<Conversation> removed = new ArrayList<>();
            List<Conversation> added = new ArrayList<>();
            for (Conversation conversation : newConversationList) {
                if (conversation == null) {
                    continue;
                }
                // Robot conversations leave the main list. All others are filtered, redrawn and
                // queued.
                if (ConversationUtils2.instance.isRobotConversation(conversation)) {
                    removed.add(conversation);
                } else {
                    added.add(conversation);
                }
            }
            if (!removed.isEmpty()) {
                removeConversations(removed);
            }
            if (!added.isEmpty()) {
                filterConversationList(added);
                notifyDataChange(added, 5);
                ConversationHelper.removeInvisible(displayConversations, added);
                mergeTask.addPending(added);
            }
        }
    }
}
