package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgSessionModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelSessionWrapperModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AdsCodes;
import unnamed.ArtifactLocator;
import unnamed.ChannelOrgManagerImpl;
import unnamed.ChannelProviderImpl;
import unnamed.ChannelSessionAdapter;
import unnamed.DataListener2;
import unnamed.ResourceIds;
import unnamed.ValueHolder;

/**
 * Lists the user's channel subscriptions: first the IM conversations that match selectable channel
 * orgs, then the channels of the orgs the user belongs to. The list is rebuilt on creation and on
 * each sync broadcast, and unread state follows conversation changes.
 */
public class ChannelSessionActivity extends IMBaseActivity {

    private RecyclerView mRvSessionList;
    private LinearLayoutManager mLayoutManager;
    private View mLoadingView;
    private View mEmptyView;

    private ChannelSessionAdapter mAdapter;

    // all of the session items
    private List<ChannelSessionWrapperModel> sessions = new ArrayList<>();
    /**
     * Holds the conversations whose id equals some selectable org's orgCid. It is cleared and
     * refilled only when a load returns non-empty orgs and conversations.
     */
    private List<ChannelOrgSessionModel> orgSessionModels = new ArrayList<>();
    private List<ChannelModel> channelModels = new ArrayList<>();
    /**
     * Keyed by orgCid, which is compared with conversation ids. updateUnreadState also uses it to
     * skip unrelated conversations.
     */
    private Map<String, ChannelOrgModel> orgModelMap = new HashMap<>();

    private BroadcastReceiver syncReceiver;
    private BroadcastReceiver cancelFollowReceiver;

    /**
     * Added in onCreate and removed in onDestroy. Both callbacks only copy the unread count and
     * notification flag onto rows already built.
     */
    final ConversationChangeListener conversationListener = new ConversationChangeListener() {
        @Override
        public void onUnreadCountChanged(List<Conversation> list) {
            updateUnreadState(list);
        }

        @Override
        public void onNotificationChanged(List<Conversation> list) {
            updateUnreadState(list);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.LayoutIds.activity_channel_session);

        actionBar.setTitle(ResourceIds.StringIds.dt_channel_list_title);

        initViews();

        registerSyncReceiver();
        registerCancelReceiver();

        // 第一次拉取，走loading
        loadSessions(true);

        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem okItem = menu.add(Menu.NONE, 0, Menu.NONE, null);
        okItem.setTitle(getResources().getString(ResourceIds.StringIds.dt_channel_case_channel));
        okItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        okItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://cases.example/channel/index.html");
                NavigatorInterface.getInterfaceImpl().nav2WebViewPage(ChannelSessionActivity.this, bundle);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSyncReceiver();
        unregisterCancelReceiver();

        // 刷新本地频道列表
        ChannelOrgManagerImpl.getInstance().refreshChannels();

        // 注销频道广告位
        AdsInterface.getInterfaceImpl().unregister(AdsCodes.adsCode18);

        // The anonymous listener holds a reference to this activity, so this removal must stay
        // paired with the add in onCreate.
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationListener);
    }

    private void initViews() {
        mLoadingView = findViewById(ResourceIds.IdRes2.ll_progress);
        mEmptyView = findViewById(ResourceIds.IdRes2.rl_empty_layout);
        mRvSessionList = (RecyclerView) findViewById(ResourceIds.IdRes2.list_view);
        mRvSessionList.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRvSessionList.setLayoutManager(mLayoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRvSessionList.setItemAnimator(itemAnimator);

        // The adapter gets the same list object that rebuildItems clears and refills. setSessions
        // is called afterwards to publish each change.
        mAdapter = new ChannelSessionAdapter(this, sessions);
        mRvSessionList.setAdapter(mAdapter);
    }

    /**
     * The flag only controls the loading view. Sync reloads pass false, so the current rows stay
     * visible until refreshView replaces them.
     */
    private void loadSessions(boolean isActivityOnCreate) {
        if (isActivityOnCreate) {
            showLoading();
        }

        // On success, conversations are matched before channels load. On exception, channels still
        // load, and the previously matched org sessions are shown again.
        IMEngine.getIMService(ConversationService.class).listConversations(ArtifactLocator.newCallback(new com.alibaba.wukong.Callback<List<Conversation>>() {
            @Override
            public void onProgress(List<Conversation> conversations, int i) {
                onConversationsProgress(conversations, i);
            }

            @Override
            public void onSuccess(List<Conversation> conversations) {
                onConversationsLoaded(conversations);
            }

            /**
             * 取到IM的聊天会话列表
             * @param conversations
             */
            public void onConversationsLoaded(List<Conversation> conversations) {
                // 获取可订阅的频道组织列表
                List<ChannelOrgModel> channelOrgModels = ChannelOrgManagerImpl.getInstance().getSelectableChannels();
                // 拿到频道人和IM的会话列表做映射，得到用于界面展示的订阅号列表，如果用户可订阅的频道中不包含该IM会话，则过滤，不展示
                matchOrgConversations(channelOrgModels, conversations);

                // 拿到用户所属OA下的频道列表，并刷新view
                loadChannels();
            }

            // Partial results are ignored; only the final list from onSuccess is used.
            public void onConversationsProgress(List<Conversation> conversations, int progress) {
                // pass
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                // 拿到用户所属OA下的频道列表，并刷新view
                loadChannels();
            }
        }, com.alibaba.wukong.Callback.class, this), 0, 3);
    }

    /**
     * Both outcomes end in refreshView, which always hides the loading view. On exception,
     * channelModels keeps its previous contents.
     */
    private void loadChannels() {
        DataListener2<List<ChannelModel>> apiEventListener = new DataListener2<List<ChannelModel>>() {
            @Override
            public void onProgress(Object channelModels, int i) {
                // pass
            }

            @Override
            public void onDataReceived(List<ChannelModel> channelModels) {
                onChannelsLoaded(channelModels);
            }

            public void onChannelsLoaded(List<ChannelModel> channelModels) {
                // 组装页面数据
                updateChannelModels(channelModels);
                // 刷新页面
                refreshView();
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                // 刷新页面
                refreshView();
            }
        };
        DataListener2<List<ChannelModel>> listener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, this);
        ChannelProviderImpl.getInstance().getChannels(listener);
    }

    /**
     * The early return keeps orgSessionModels unchanged. An empty conversation list therefore
     * leaves the previously matched sessions in place.
     */
    private void matchOrgConversations(List<ChannelOrgModel> channelOrgModels, List<Conversation> conversations) {
        if (channelOrgModels == null || channelOrgModels.isEmpty() || conversations == null || conversations.isEmpty())
            return;

        if (orgSessionModels != null)
            orgSessionModels.clear();
        else
            orgSessionModels = new ArrayList<ChannelOrgSessionModel>();

        // Null orgs are skipped. A later org with the same orgCid replaces the earlier entry.
        for (ChannelOrgModel channelOrgModel : channelOrgModels) {
            if (channelOrgModel != null) {
                orgModelMap.put(channelOrgModel.orgCid, channelOrgModel);
            }
        }

        if (orgModelMap == null || orgModelMap.isEmpty())
            return;

        // Matched sessions keep the order of the conversation list, not the order of the org list.
        for (Conversation conversation : conversations) {
            if (orgModelMap.containsKey(conversation.conversationId())) {
                ChannelOrgSessionModel channelOrgSessionModel = new ChannelOrgSessionModel();
                channelOrgSessionModel.channelOrgModel = orgModelMap.get(conversation.conversationId());
                channelOrgSessionModel.unreadCount = conversation.unreadMessageCount();
                channelOrgSessionModel.isNotificationEnabled = conversation.isNotificationEnabled();

                orgSessionModels.add(channelOrgSessionModel);
            }
        }
    }

    /**
     * Sections appear in a fixed order: title (type 0), org sessions (1), title (2), channels (3),
     * description (4). Each group appears only when its source list is non-empty. If both are
     * empty, sessions stays empty and refreshView shows the empty view.
     */
    private void rebuildItems() {
        if (sessions != null) {
            sessions.clear();
        } else {
            sessions = new ArrayList<>();
        }

        if (orgSessionModels != null && !orgSessionModels.isEmpty()) {
            addAddedChannelTitle();
            addOrgSessionItems();
        }

        if (channelModels != null && !channelModels.isEmpty()) {
            addBelongOrgTitle();
            addChannelItems();
            addOrgDescriptionTitle();
        }

        if (mAdapter != null) {
            mAdapter.setSessions(sessions);
        }
    }

    /**
     * Empty input keeps the stored channels. It still hides the ad widget, because no entry can
     * match. Example: with orgIds 5 and 7 and a current channel id of 7, the widget is left alone;
     * with a current id of 9, it is hidden.
     */
    private void updateChannelModels(List<ChannelModel> channelModels) {
        if (channelModels != null && !channelModels.isEmpty()) {
            if (this.channelModels != null)
                this.channelModels.clear();
            else
                this.channelModels = new ArrayList<>();

            this.channelModels.addAll(channelModels);
        }

        for (ChannelModel channelModel : channelModels) {
            if (channelModel != null && channelModel.orgId == ChannelOrgManagerImpl.getInstance().getCurrentChannelId()) {
                // 当前频道在列表中
                return;
            }
        }

        // 当前频道不在列表中，隐藏频道订阅引导
        AdsInterface.getInterfaceImpl().setWidgetHiden(AdsCodes.adsCode18, true);
    }

    private void addAddedChannelTitle() {
        ChannelSessionWrapperModel wrapperModel = new ChannelSessionWrapperModel();
        wrapperModel.itemType = 0;

        ValueHolder channelSessionTitleModel = new ValueHolder();
        channelSessionTitleModel.value = getString(ResourceIds.StringIds.dt_channel_added_channel);

        wrapperModel.channelSessionTitleModel = channelSessionTitleModel;
        sessions.add(wrapperModel);
    }

    /**
     * Rows share their ChannelOrgSessionModel objects with orgSessionModels. Edits made in place
     * by updateUnreadState therefore show in both lists.
     */
    private void addOrgSessionItems() {
        if (orgSessionModels == null || orgSessionModels.isEmpty())
            return;

        for (ChannelOrgSessionModel orgSessionModel : orgSessionModels) {
            if (orgSessionModel != null) {
                ChannelSessionWrapperModel wrapperModel = new ChannelSessionWrapperModel();
                wrapperModel.itemType = 1;
                wrapperModel.channelOrgSessionModel = orgSessionModel;
                sessions.add(wrapperModel);
            }
        }
    }

    private void addBelongOrgTitle() {
        ChannelSessionWrapperModel wrapperModel = new ChannelSessionWrapperModel();
        wrapperModel.itemType = 2;

        ValueHolder channelSessionTitleModel = new ValueHolder();
        channelSessionTitleModel.value = getString(ResourceIds.StringIds.dt_channel_belong_org_channel);

        wrapperModel.channelSessionTitleModel = channelSessionTitleModel;
        sessions.add(wrapperModel);
    }

    private void addChannelItems() {
        if (channelModels == null || channelModels.isEmpty()) return;

        for (ChannelModel channelModel : channelModels) {
            if (channelModel != null) {
                ChannelSessionWrapperModel wrapperModel = new ChannelSessionWrapperModel();
                wrapperModel.itemType = 3;
                wrapperModel.channelModel = channelModel;

                this.sessions.add(wrapperModel);
            }
        }
    }

    private void addOrgDescriptionTitle() {
        ChannelSessionWrapperModel wrapperModel = new ChannelSessionWrapperModel();
        wrapperModel.itemType = 4;

        ValueHolder channelSessionTitleModel = new ValueHolder();
        channelSessionTitleModel.value = getString(ResourceIds.StringIds.dt_channel_belong_org_channel_description);

        wrapperModel.channelSessionTitleModel = channelSessionTitleModel;
        sessions.add(wrapperModel);
    }

    /**
     * Rows are updated in place and the adapter is notified once, and only if at least one row
     * changed. Each relevant conversation scans every row, so the cost is conversations × rows.
     */
    private void updateUnreadState(List<Conversation> conversations) {
        if (null == conversations || conversations.isEmpty()) return;

        boolean isDataChanged = false;
        for (Conversation conversation : conversations) {
            if (conversation != null && orgModelMap.containsKey(conversation.conversationId())) {
                // 需要更新的session
                for (ChannelSessionWrapperModel wrapperModel : sessions) {
                    if (wrapperModel != null && wrapperModel.channelOrgSessionModel != null) {
                        ChannelOrgSessionModel orgSessionModel = wrapperModel.channelOrgSessionModel;
                        if (null != orgSessionModel.channelOrgModel
                                && TextUtils.equals(orgSessionModel.channelOrgModel.orgCid, conversation.conversationId())) {
                            orgSessionModel.unreadCount = conversation.unreadMessageCount();
                            orgSessionModel.isNotificationEnabled = conversation.isNotificationEnabled();

                            isDataChanged = true;
                        }
                    }
                }
            }
        }

        if (isDataChanged && mAdapter != null) {
            mAdapter.setSessions(sessions);
        }
    }

    private void registerSyncReceiver() {
        this.syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads without the loading view, keeping the current rows on screen.
                loadSessions(false);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.workapp.channel.sync");
        LocalBroadcastManager.getInstance(ChannelSessionActivity.this).registerReceiver(syncReceiver, intentFilter);
    }

    private void registerCancelReceiver() {
        this.cancelFollowReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "action_cancel_follow_channel")) {
                    // A missing extra reads as 0. Only the first org session with that orgId is
                    // removed. The whole list is then rebuilt, even if nothing matched.
                    long orgId = intent.getLongExtra("org_id", 0);
                    if (orgSessionModels != null && orgSessionModels.size() > 0) {
                        Iterator<ChannelOrgSessionModel> iterator = orgSessionModels.iterator();
                        while (iterator.hasNext()) {
                            ChannelOrgSessionModel model = iterator.next();
                            if (model == null || model.channelOrgModel == null) continue;
                            ChannelOrgModel channelOrgModel = model.channelOrgModel;
                            if (null != channelOrgModel && channelOrgModel.orgId == orgId) {
                                iterator.remove();
                                break;
                            }
                        }
                        refreshView();
                    }
                }
            }
        };

        IntentFilter intentFilter1 = new IntentFilter("action_cancel_follow_channel");
        LocalBroadcastManager.getInstance(ChannelSessionActivity.this).registerReceiver(cancelFollowReceiver, intentFilter1);
    }

    private void unregisterSyncReceiver() {
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(ChannelSessionActivity.this).unregisterReceiver(syncReceiver);
        }
    }

    private void unregisterCancelReceiver() {
        if (cancelFollowReceiver != null) {
            LocalBroadcastManager.getInstance(ChannelSessionActivity.this).unregisterReceiver(cancelFollowReceiver);
        }
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mRvSessionList.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * The loading view is always hidden here. The list is shown whenever at least one row exists,
     * and a section title counts as a row.
     */
    private void refreshView() {
        // 重建数据模型
        rebuildItems();

        // 更新界面
        mLoadingView.setVisibility(View.GONE);
        if (sessions != null && sessions.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mRvSessionList.setVisibility(View.VISIBLE);

            if (mAdapter != null) {
                mAdapter.setSessions(sessions);
            }
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRvSessionList.setVisibility(View.GONE);
        // The click listener is set again on every call and replaces the previous one.
        mEmptyView.findViewById(ResourceIds.IdRes2.tv_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelWebPage();
            }
        });
    }

    private void openChannelWebPage() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://market.example/channel/open");
        NavigatorInterface.getInterfaceImpl().nav2WebViewPage(this, bundle);
    }
}
