/*
 * Shows a channel conversation as a chat screen whose message list can be narrowed to one
 * service-window app of the channel's organisation. filterModels is rebuilt from the
 * organisation's app list, with a synthetic "all messages" entry always placed at index 0. A
 * choice made in either the title-bar dialog or the filter-bar popup sets selectedSenderId, marks
 * the chosen entry, relabels the bar and calls updateFilterSelection. Incoming messages from a
 * sender other than the selected one reveal notifyText and put a notify dot on the matching entry.
 * A conversation listener, registered in onCreate and removed in onDestroy, keeps the held
 * conversation current and closes the screen once the group is disbanded or the user is kicked
 * out.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelAppModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import unnamed.AppResources11;
import unnamed.ChannelAppSelection;
import unnamed.ChannelFilterAdapter;
import unnamed.ChannelOrgManagerImpl;
import unnamed.FilterPopupWindow;
import unnamed.MenuItem2;

public class ChannelMsgListActivity extends ChatMsgActivity {

    /**
     * Created on the first tap on the filter key and reused afterwards; its listener looks entries
     * up in filterModels by position.
     */
    private FilterPopupWindow filterPopup;
    private TextView notifyText;
    /**
     * Built once, on the first opening of the dialog; later openings reuse it and only refresh the
     * adapter's contents.
     */
    private DDAppCompatAlertDialog.Builder filterDialog;
    private DingtalkMenuAdapter filterMenuAdapter;
    /**
     * The filter bar; it is hidden while the "all messages" entry at index 0 is active.
     */
    private View filterLayout2;
    private TextView filterKeyView;
    /**
     * 0 means no sender filter; otherwise it holds the senderUid of the chosen app and is compared
     * with the sender of each incoming message.
     */
    private long selectedSenderId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same listener instance is removed in onDestroy; its callbacks read and replace the
        // inherited conversation field.
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationListener);

        initChannelBottomView();
    }

    @Override
    public void showTitleMenu() {
        // Icons are added only when closeTitleMenu() returns true and both conversation and
        // one-box title bar (oneBoxPresenter) exist.
        if (closeTitleMenu() && null != conversation && null != oneBoxPresenter) {
            // The tint is applied to both icons after their click listeners are set.
            int titleMenuIconTint = AppContext2.getColor2(AppResources11.ColorIds.ui_common_action_icon_color);

            // 打开消息筛选
            Drawable filterIcon = createIconDrawable(AppResources11.StringIds.icon_filter, false);
            ImageView filter = oneBoxPresenter.createIconView(filterIcon, 0);
            filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the filter dialog, which is built from the current filterModels.
                    initViews2();
                }
            });
            tintIcon(filterIcon, titleMenuIconTint);
            oneBoxPresenter.setFooterView(filter);

            // 打开频道设置
            Drawable moreIcon = createIconDrawable(AppResources11.StringIds.icon_more, false);
            ImageView more = oneBoxPresenter.createIconView(moreIcon, 0);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(ChannelMsgListActivity.this)
                            .to("https://qr.messenger.example/page/channelsetting", new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent paramIntent) {
                                    paramIntent.putExtra("conversation", conversation);
                                    return paramIntent;
                                }
                            });
                }
            });
            tintIcon(moreIcon, titleMenuIconTint);
            oneBoxPresenter.setFooterView(more);
        }
    }

    /**
     * 打开选择消息的面板
     */
    private void initViews2() {
        // 初始化好view和数据
        ArrayList<MenuItem2> menus2 = new ArrayList<MenuItem2>();
        // Menu order follows filterModels, so the position the dialog reports on click is also the
        // index into filterModels; each id comes from the entry's hashCode.
        for (ChannelAppSelection filterModel : filterModels) {
            MenuItem2 menuItem2 = new MenuItem2(filterModel.hashCode(), 0, filterModel.getChannelApp().name, filterModel);
            menus2.add(menuItem2);
        }
        if (null == filterMenuAdapter) {
            filterMenuAdapter = new DingtalkMenuAdapter(this);
        }
        // The adapter gets a fresh menu list on every opening, so changes to filterModels since
        // the last opening show up.
        filterMenuAdapter.setMenus(menus2);

        boolean notifyDataSetChanged = false;
        if (menus2.size() > 0) { // 只有存在选项的情况下，才显示对话框
            // Because the listener is bound only once, it reads the filterModels field at click
            // time rather than the list captured here.
            if (null == filterDialog) { // 只有Dialog没有创建的情况下，才设置adapter和点击监听
                filterDialog = new DDAppCompatAlertDialog.Builder(this);
                filterDialog.setTitle(getString(AppResources11.StringIds.dt_work_oa_message_filter_title));
                filterDialog.setAdapter(filterMenuAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position 0 is the "all messages" entry inserted by onTodoTabSelected, so
                        // no filter bar is needed for it.
                        if (which == 0) {
                            filterLayout2.setVisibility(View.GONE);
                        } else {
                            filterLayout2.setVisibility(View.VISIBLE);
                        }
                        ChannelAppSelection filterModel = filterModels.get(which);
                        ChannelAppModel channelApp = filterModel.getChannelApp();
                        // Both branches yield the app's senderUid: picking an app with senderUid
                        // 1234 sets 1234, and the "all" entry sets 0.
                        if (channelApp.senderUid == 0) {
                            selectedSenderId = 0L;
                        }
                        else {
                            selectedSenderId = channelApp.senderUid;
                        }
                        switchConversation(channelApp.name);
                        showMessageDialog(which);
                        if (filterModel.getNotifyShow()) { // 如果选中的item提示点已显示，则清除该提示点
                            filterModel.setNotifyShow(false);
                            if (filterPopup != null)
                                filterPopup.getHostActivity();
                        }
                        collapseFilterBar();// 切换pane要隐藏unreadAnchor

                        // Runs last, after the label, the selection flags and the notify dots
                        // already reflect the new choice.
                        updateFilterSelection(0L, selectedSenderId, false);
                    }
                });
            }
            else {
                // The dialog already exists, so the new menu list set above only needs a redraw.
                notifyDataSetChanged = true;
            }

            if (notifyDataSetChanged) {
                filterMenuAdapter.notifyDataSetChanged();
            }

            // A new dialog is created from the builder on each opening, and tapping outside it
            // dismisses it.
            filterDialog.create().setCanceledOnTouchOutside(true);
            filterDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must be the instance registered in onCreate, otherwise the service would keep calling
        // back into a destroyed activity.
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationListener);
    }

    /**
     * Initialised with the object, so it already exists when onCreate registers it.
     */
    private ConversationChangeListener conversationListener = new ConversationChangeListener() {

        @Override
        public void onTopChanged(List<Conversation> conversations) {
            // Top and notification changes only refresh the held conversation reference.
            reportMediaSendStatistics(conversations);
        }

        @Override
        public void onNotificationChanged(List<Conversation> conversations) {
            reportMediaSendStatistics(conversations);
        }

        @Override
        public void onStatusChanged(List<Conversation> conversations) {
            // Nothing can match while the screen holds no conversation.
            if (null == conversations || null == conversation) {
                return;
            }
            for (Conversation conversation : conversations) {
                // The loop variable shadows the field: conversation here is the changed entry, and
                // ChannelMsgListActivity.this.conversation is the one on screen, matched by id.
                if (null != conversation && null != conversation.conversationId() && conversation.conversationId().equals(ChannelMsgListActivity.this.conversation.conversationId())) {
                    if (conversation.status() == Conversation.ConversationStatus.DISBAND) {
                        // 该群已解散
                        ChannelMsgListActivity.this.finish();
                        return;
                    } else if (conversation.status() == Conversation.ConversationStatus.KICKOUT) {
                        // 已被踢出群
                        ChannelMsgListActivity.this.finish();
                        return;
                    }
                }
            }
        }
    };

    /**
     * Replaces the held conversation with the updated object that has the same id, stopping at the
     * first match; a null list, or no held conversation, leaves it unchanged.
     */
    private void reportMediaSendStatistics(List<Conversation> conversations) {
        if (null == conversations) {
            return;
        }
        for (Conversation conv : conversations) {
            if (null != conv && null != conv.conversationId() && null != conversation && conv.conversationId().equals(conversation.conversationId())) {
                conversation = conv;
                return;
            }
        }
    }

    // 查看企业信息
    @Override
    protected void onChannelEnterClick() {
        super.onChannelEnterClick();
        // An unknown channel id yields null, in which case the click does nothing beyond the
        // inherited behaviour.
        final ChannelOrgModel channelOrgModel = ChannelOrgManagerImpl.getInstance().getChannelByCid(getConversationCid());
        if (null != channelOrgModel) {
            // Authenticated organisations open the detail page keyed by org_id; all others go to
            // their authentication page.
            if (channelOrgModel.isAuthed) {
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this)
                        .to("https://qr.messenger.example/page/channeldetail", new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("org_id", channelOrgModel.orgId);
                                return intent;
                            }
                        });
            } else {
                openAuthPage(channelOrgModel);
            }
        }
    }

    /**
     * 打开未认证企业的认证页面
     */
    private void openAuthPage(ChannelOrgModel channelOrgModel) {
        // The corpId is put into authPage in place of either the raw "$CORPID$" placeholder or its
        // URL-encoded form "%24CORPID%24". The raw form is checked first, so only one form is
        // replaced; for example, "...?c=$CORPID$" with corpId "abc" becomes "...?c=abc".
        String corpId = channelOrgModel.corpId;
        String realUrl = channelOrgModel.authPage;
        // An empty or null authPage opens nothing.
        if (!TextUtils.isEmpty(realUrl)) {
            if (realUrl.contains("$CORPID$")) {
                realUrl = realUrl.replace("$CORPID$", corpId);
            } else if (realUrl.contains("%24CORPID%24")) {
                realUrl = realUrl.replace("%24CORPID%24", corpId);
            }
            Bundle args = new Bundle();
            args.putString("url", realUrl);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(this, args, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Override
    protected long getInitialMessageId() {
        // The base class receives the selected sender id, which is 0 while no filter is active.
        return selectedSenderId;
    }

    /**
     * After onTodoTabSelected, index 0 holds the "all messages" entry; its positions match those
     * of both the dialog and the popup.
     */
    private List<ChannelAppSelection> filterModels = new ArrayList<ChannelAppSelection>();

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        initChannelFloatingView();
    }

    /**
     * 初始化筛选栏
     */
    private void initChannelFloatingView() {
        // Rebuilding the list first is what makes filterModels.get(0) below the "all messages"
        // entry.
        onTodoTabSelected();
        filterLayout2 = findViewById(AppResources11.ViewIds.filter_layout);
        notifyText = (TextView) findViewById(AppResources11.ViewIds.notify_text);
        // Starts hidden because the "all messages" entry starts selected.
        filterLayout2.setVisibility(View.GONE);
        filterKeyView = (TextView) findViewById(AppResources11.ViewIds.filter_key);
        switchConversation(filterModels.get(0).getChannelApp().name);
        findViewById(AppResources11.ViewIds.filter_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeTabSelected();
            }
        });
        findViewById(AppResources11.ViewIds.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to entry 0: the filter is applied with sender 0, the label returns to the
                // "all messages" name and the bar is hidden.
                if (!filterModels.isEmpty()) {
                    ChannelAppSelection channelFilterModel = filterModels.get(0);
                    updateFilterSelection(0L, 0L, false);
                    if (channelFilterModel != null && channelFilterModel.getChannelApp() != null) {
                        switchConversation(channelFilterModel.getChannelApp().name);
                    }
                    filterLayout2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only changes the label text; it does not touch the conversation or the filter itself.
     */
    private void switchConversation(String channelName) {
        filterKeyView.setText(channelName);
    }

    private void onNoticeTabSelected() {
        if (filterPopup == null) {
            // The adapter wraps the filterModels field itself, so later rebuilds of that list
            // reach the popup.
            ChannelFilterAdapter channelOAFilterListAdapter = new ChannelFilterAdapter(this, filterModels);
            filterPopup = new FilterPopupWindow(this, channelOAFilterListAdapter);

            filterPopup.setOnItemClickListener(new FilterPopupWindow.ItemClickListener() {
                @Override
                public void onItemClick3(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                    // Takes the same steps as the dialog's click handler and additionally hides
                    // notifyText when it clears the chosen entry's dot.
                    ChannelAppSelection filterModel = filterModels.get(paramInt);
                    ChannelAppModel channelApp = filterModel.getChannelApp();
                    if (channelApp.senderUid == 0) {
                        selectedSenderId = 0L;
                    }
                    else {
                        selectedSenderId = channelApp.senderUid;
                    }
                    switchConversation(channelApp.name);
                    showMessageDialog(paramInt);
                    if (filterModel.getNotifyShow()) { // 如果选中的item提示点已显示，则清除该提示点
                        if (notifyText != null) {
                            notifyText.setVisibility(View.GONE);
                        }
                        filterModel.setNotifyShow(false);
                        filterPopup.getHostActivity();
                    }
                    collapseFilterBar();// 切换pane要隐藏unreadAnchor
                    updateFilterSelection(0L, selectedSenderId, false);
                }
            });
        }
        // Guards against showing the popup twice; it opens anchored below the filter bar.
        if (!filterPopup.isShowing()) {
            filterPopup.showAsDropDown(filterLayout2, 0, 0);
        }
    }

    @Override
    protected void onMessagesChanged(List<Message> data, MessageListener.DataType dataType) {
        super.onMessagesChanged(data, dataType);
        // -1 means no message from outside the filter was found.
        long sender = -1L;
        for (Message msg : data) {
            Conversation msgCid = msg.conversation();
            if (null != conversation && null != msgCid && TextUtils.equals(msgCid.conversationId(), conversation.conversationId())) {
                // Example: with selectedSenderId 1234, a message in this conversation from sender
                // 5678 records 5678 and ends the scan; with selectedSenderId 0 no message
                // qualifies.
                if (selectedSenderId != 0L && selectedSenderId != msg.senderId()) { // 对于有选项的情况，而且消息不是当前选项的发送者发来的，则显示压缩条
                    sender = msg.senderId();
                    break;
                }
            }
        }
        // Called even with -1, so the notify dots are recomputed on every change.
        showGuideTips(sender);
    }

    /**
     * Shows notifyText only when senderId is not -1 and never hides it here. Each entry whose
     * senderUid equals senderId gets a notify dot, and every other entry's dot is cleared.
     */
    private void showGuideTips(long senderId) {
        if (senderId != -1) { // 如果senderId不为-1，说明得显示压缩条
            if (notifyText != null) {
                notifyText.setVisibility(View.VISIBLE); // 先显示
            }
        }
        for (ChannelAppSelection filterModel : filterModels) {
            ChannelAppModel channelApp = filterModel.getChannelApp();
            if (channelApp.senderUid == senderId) {
                filterModel.setNotifyShow(true); // 先设置该选项的状态为需要显示提示点的状态
            }
            else {
                filterModel.setNotifyShow(false);
            }
        }
        if (filterPopup != null) {
            filterPopup.getHostActivity();
        }
    }

    @Override
    protected void onHistoryMessagesLoaded(List<Message> data) {
        super.onHistoryMessagesLoaded(data);
    }

    @Override
    protected void onMessagesLoaded(List<Message> data) {
        super.onMessagesLoaded(data);
    }

    /**
     * Marks only the entry at activeSelection as selected and clears all others; an index outside
     * the list leaves none selected.
     */
    private void showMessageDialog(int activeSelection) {
        int filterModelListSize = filterModels.size();
        for (int i = 0; i < filterModelListSize; i++) {
            if (i == activeSelection) {
                filterModels.get(i).setSelected(true);
            }
            else {
                filterModels.get(i).setSelected(false);
            }
        }
    }

    /**
     * Rebuilds filterModels from scratch with one entry per service-window app of the current
     * conversation's organisation, then inserts "all messages" at index 0. With no conversation,
     * organisation or app list, the list holds only that entry.
     */
    private void onTodoTabSelected() {
        if (filterModels != null) {
            filterModels.clear();
        }
        if (conversation != null) {
            ChannelOrgModel orgModel = ChannelOrgManagerImpl.getInstance().getChannelByCid(conversation.conversationId());
            if (orgModel != null) {
                List<ChannelAppModel> channelAppModelList = orgModel.serviceWindowAppModels;
                if (channelAppModelList != null) {
                    for (ChannelAppModel filterModel : channelAppModelList) {
                        ChannelAppSelection channelFilterModel = new ChannelAppSelection();
                        channelFilterModel.setChannelApp(filterModel);
                        filterModels.add(channelFilterModel);
                    }
                }
            }
        }
        filterModels.add(0, onNoticePullRequested());
    }

    /**
     * Builds the "all messages" entry with senderUid 0 (no sender filter); it starts selected and
     * without a notify dot.
     */
    private ChannelAppSelection onNoticePullRequested() {
        ChannelAppSelection init = new ChannelAppSelection();
        ChannelAppModel model = new ChannelAppModel();
        model.name = getString(AppResources11.StringIds.all_message);
        model.senderUid = (0);
        init.setSelected(true);
        init.setNotifyShow(false);
        init.setChannelApp(model);
        return init;
    }

    @Override
    protected int getExtraHeight() {
        return 8;
    }
}
