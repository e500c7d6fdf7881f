/*
 * Chat screen for a work-notice conversation that adds a filter by sending micro app and, when a
 * to-do switch is on, a box view with notice and to-do tabs. The filter list is built from the
 * conversation's micro apps with a synthetic "all" entry always at index 0. Choosing an entry
 * stores its sender uid in selectedSenderId, which getInitialMessageId returns and
 * updateFilterSelection receives. Two ChatUtil flags decide where the filter label appears: with
 * the to-do switch on and the to-do mini app off, it goes into the box presenter's status text,
 * otherwise into a separate filter bar. Intent extras choose the starting tab on create and on
 * each new intent. Incoming messages from a sender other than the current filter mark that
 * sender's entry.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.onebox.LoadMoreDataType;
import com.alibaba.android.dingtalkim.onebox.StubOneBoxView;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.ChatUtil;
import unnamed.MenuItem2;
import unnamed.MicroAppItem;
import unnamed.OneBoxPresenter;
import unnamed.ArtifactLocator;
import unnamed.AppContext2;
import unnamed.ToastUtils5;

public class EnterpriseOAListActivity extends ChatMsgActivity implements StubOneBoxView.OnEntryClickListener {
    /**
     * Set by handleTodoIntent to "ring_msg" for the to-do tab or "work_msg" otherwise, and
     * attached to tab statistics; it stays null until that branch runs.
     */
    private String source;

    private DDAppCompatAlertDialog.Builder filterDialogBuilder;
    private DingtalkMenuAdapter filterMenuAdapter;
    private View filterLayout3;
    private List<MicroAppItem> filterModels = new ArrayList<>();
    private TextView filterKeyView;
    private View filterCloseView;
    private View mainBoardLayout;

    /**
     * Sender uid of the chosen filter entry; 0 means the "all" entry, so no sender filter applies.
     */
    private long selectedSenderId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate, because the work-tab branch dereferences mainBoardLayout
        // and oneBoxPresenter.
        handleTodoIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleTodoIntent();
    }

    /**
     * Does nothing unless the to-do switch is on and the current intent has extras.
     */
    private void handleTodoIntent() {
        if (ChatUtil.isTodoSwitchOn()) {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                // A missing index defaults to 1, so only an explicit 0 opens the to-do tab; any
                // other value, for example 2, takes the work-message branch.
                int tabIndex = data.getInt("todo_check_tab_index", 1);
                if (tabIndex == 0) {
                    source = "ring_msg";
                    ArtifactLocator.getStatistics().ctrlClicked(null, "oa_todo_chat_workmsg_click", buildBaseParams());
                    onTodoTabSelected();
                } else {
                    source = "work_msg";
                    trackWorkTabEntry();
                    mainBoardLayout.setVisibility(View.VISIBLE);
                    // The work tab shows the chat board and returns the box to its collapsed
                    // default.
                    oneBoxPresenter.collapseDefault();
                }
            }
        }
    }

    private void trackWorkTabEntry() {
        Map<String, String> baseParams = buildBaseParams();
        baseParams.put("source", source);
        ArtifactLocator.getStatistics().ctrlClicked(null, "oa_todo_main_frame_enter", baseParams);
    }

    // 显示菜单栏
    @Override
    public void showTitleMenu() {
        // Returns early when closeTitleMenu reports false or no conversation is loaded yet.
        if (!closeTitleMenu() || conversation == null) {
            return;
        }

        int colorId = AppContext2.getColor(AppResources11.ColorIds.ui_common_action_icon_color);

        // The filter icon is added only when the config enables OA filtering, and before the
        // settings icon; the settings icon below is added in every case.
        if (IMInterface.getInterfaceImpl().getConfigModel().oaFilterEnabled) {

            final Drawable rightImg = createIconDrawable(AppResources11.StringIds.icon_filter, false);
            ImageView filterView = oneBoxPresenter.createIconView(rightImg, 0);
            if (filterView != null) {
                filterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showFilterMenu();
                    }
                });

                filterView.setContentDescription(getString(AppResources11.StringIds.ding_filter_tip));
                oneBoxPresenter.setFooterView(filterView);
            }
            // The drawable is tinted even when the presenter returned no view for it.
            tintIcon(rightImg, colorId);
        }

        final Drawable rightImg = createIconDrawable(AppResources11.StringIds.icon_more, false);
        ImageView goView = oneBoxPresenter.createIconView(rightImg, 0);
        if (goView != null) {
            goView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainModuleInterface.getInterfaceImpl().nav2EnterpriseSettingPage(EnterpriseOAListActivity.this, conversation);
                }
            });

            goView.setContentDescription(getString(AppResources11.StringIds.title_activity_settings));
            oneBoxPresenter.setFooterView(goView);
        }
        tintIcon(rightImg, colorId);
    }

    @Override
    protected long getInitialMessageId() {
        // Returns selectedSenderId, so the base chat activity gets 0 unless a specific app filter
        // is chosen.
        return selectedSenderId;
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();

        // Must run before updateFilterText below, which reads filterModels.get(0);
        // loadFilterModels always inserts the "all" entry there.
        loadFilterModels();

        filterLayout3 = findViewById(AppResources11.ViewIds.filter_layout);
        // The filter bar starts hidden and is shown only by the dialog handler for a non-"all"
        // choice.
        filterLayout3.setVisibility(View.GONE);
        filterKeyView = (TextView) findViewById(AppResources11.ViewIds.filter_key);
        filterCloseView = findViewById(AppResources11.ViewIds.img_close);

        updateFilterText(getAppDisplayName(filterModels.get(0).getMicroApp()), false);

        filterKeyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterMenu();
            }
        });

        filterCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the bar resets to the "all" entry: it clears the sender, marks index 0
                // selected, reapplies the selection with sender 0, restores the label and hides
                // the bar.
                if (!filterModels.isEmpty()) {
                    MicroAppItem filterModel = filterModels.get(0);
                    if (filterModel != null) {
                        selectedSenderId = 0;
                        updateFilterTabs(0);
                        updateFilterSelection(0L, 0L, false);
                        MicroAPPObject microApp = filterModel.getMicroApp();
                        String title = getAppDisplayName(microApp);
                        if (!TextUtils.isEmpty(title)) {
                            updateFilterText(title, false);
                        }
                        filterLayout3.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Picks the app name for the current UI language (traditional Chinese, simplified Chinese,
     * English or Japanese), falling back to the default name when the localized one is empty, and
     * returns null for a null app. Under a Japanese locale with an empty nameJaJp, the plain name
     * is returned.
     */
    private String getAppDisplayName(MicroAPPObject microApp) {
        String name;
        if (microApp == null) {
            name = null;
        } else {
            name = microApp.name;
            if (ToastUtils5.isTraditionalChinese()) {
                name = !TextUtils.isEmpty(microApp.nameZhTw) ? microApp.nameZhTw : name;
            } else if (ToastUtils5.isSimplifiedChinese()) {
                name = !TextUtils.isEmpty(microApp.nameZhCn) ? microApp.nameZhCn : name;
            } else if (ToastUtils5.isEnglish()) {
                name = !TextUtils.isEmpty(microApp.nameEnUs) ? microApp.nameEnUs : name;
            } else if (ToastUtils5.isJapanese()) {
                name = !TextUtils.isEmpty(microApp.nameJaJp) ? microApp.nameJaJp : name;
            }
        }

        return name;
    }

    private void updateFilterText(String content, boolean isClose) {
        // With the to-do switch on and the mini app off, the label goes to the presenter's status
        // text, which isClose clears. Otherwise the bar shows the prefix string, a colon, then
        // content; isClose is not consulted there.
        if (ChatUtil.isTodoSwitchOn() && !ChatUtil.isTodoMiniAppEnabled()) {
            if (oneBoxPresenter != null) {
                if (isClose) {
                    oneBoxPresenter.setStatusText(null);
                } else {
                    oneBoxPresenter.setStatusText(content);
                }
            }
        } else {
            filterKeyView.setText(String.format("%s:%s", getString(AppResources11.StringIds.dt_work_oa_message_filter_option_prefix), content));
        }
    }


    /**
     * Each call returns a new mutable map holding only org_id, so callers can add their own keys
     * without affecting other calls.
     */
    public static Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("org_id", String.valueOf(UserEngineInterface.getInterfaceImpl().getOrgId()));
        return params;
    }

    private void showFilterMenu() {
        ArtifactLocator.getStatistics().ctrlClicked("oa_todo_worktab_filter_click", buildBaseParams());

        // Menu rows follow filterModels order, so the dialog's which index equals the filterModels
        // index; item ids come from each model's hashCode.
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        for (MicroAppItem filterModel : filterModels) {
            MicroAppItem dataObject = filterModel;
            MenuItem2 item = new MenuItem2(dataObject.hashCode(), 0, getAppDisplayName(dataObject.getMicroApp()), dataObject);
            menuItems.add(item);
        }
        boolean notify = false;
        // The adapter and dialog builder are built once and reused; on later calls the builder
        // already exists, so the adapter is notified that its rows changed.
        if (filterMenuAdapter == null) {
            filterMenuAdapter = new DingtalkMenuAdapter(this);
        }
        filterMenuAdapter.setMenus(menuItems);
        // No dialog is shown for an empty menu.
        if (menuItems.size() > 0) {
            if (filterDialogBuilder == null) {
                filterDialogBuilder = new DDAppCompatAlertDialog.Builder(this);
                filterDialogBuilder.setTitle(getString(AppResources11.StringIds.dt_work_oa_message_filter_title));
                filterDialogBuilder.setAdapter(filterMenuAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Outside the compact to-do mode, the filter bar is visible only for
                        // entries other than index 0, the "all" entry.
                        if (!ChatUtil.isTodoSwitchOn() || ChatUtil.isTodoMiniAppEnabled()) {
                            if (which == 0) {
                                filterLayout3.setVisibility(View.GONE);
                            } else {
                                filterLayout3.setVisibility(View.VISIBLE);
                            }
                        }

                        onFilterSelected(which, false);
                    }
                });
            } else {
                notify = true;
            }

            if (notify) {
                filterMenuAdapter.notifyDataSetChanged();
            }

            filterDialogBuilder.create().setCanceledOnTouchOutside(true);
            filterDialogBuilder.show();
        }
    }

    private void onFilterSelected(int position, boolean isClose) {
        // Expects position to be a valid index into filterModels.
        MicroAppItem filterModel = filterModels.get(position);
        MicroAPPObject microApp = filterModel.getMicroApp();
        // Both branches store the entry's senderUid, with 0 standing for the "all" entry.
        if (microApp.senderUid == 0) {
            selectedSenderId = 0;
        } else {
            selectedSenderId = microApp.senderUid;
        }

        // Only user selections, where isClose is false, are logged, with the chosen app id added.
        if (!isClose) {
            Map<String, String> baseParams = buildBaseParams();
            baseParams.put("app_id", String.valueOf(microApp.appId));
            ArtifactLocator.getStatistics().ctrlClicked("oa_todo_worktab_filter_micro_app_selected", baseParams);
        }

        updateFilterText(getAppDisplayName(microApp), isClose);

        updateFilterTabs(position);

        // Selecting an entry clears its new-message mark.
        if (filterModel.isNotifyShow()) {
            filterModel.setNotifyShow(false);
        }

        // The filter bar is collapsed first, then the selection is applied with the new sender
        // uid.
        collapseFilterBar();
        updateFilterSelection(0L, selectedSenderId, false);
    }

    @Override
    protected void onMessagesChanged(List<Message> messages, MessageListener.DataType type) {
        super.onMessagesChanged(messages, type);

        // Stays -1 when no message qualifies; updateNotifyShow then clears the mark of every entry
        // whose senderUid is not -1.
        long senderId = -1L;
        for (Message message : messages) {
            Conversation conversation = message.conversation();
            // A message qualifies only if it belongs to this conversation, a specific filter is
            // active and it comes from a different sender; the first such message wins. With the
            // filter on sender 42 and a message from 57, the entry with senderUid 57 gets marked.
            if (this.conversation != null
                    && TextUtils.equals(conversation.conversationId(), this.conversation.conversationId())
                    && selectedSenderId != 0 && selectedSenderId != message.senderId()) {
                senderId = message.senderId();
                break;
            }
        }

        updateNotifyShow(senderId);
    }

    private void updateNotifyShow(final long senderId) {
        // Marks only the entries whose senderUid matches and clears the mark on all others.
        for (MicroAppItem dataObject : filterModels) {
            MicroAPPObject microApp = dataObject.getMicroApp();
            if (microApp.senderUid == senderId) {
                dataObject.setNotifyShow(true);
            } else {
                dataObject.setNotifyShow(false);
            }
        }
    }

    private void updateFilterTabs(int position) {
        int size = filterModels.size();
        // Exactly one entry ends up selected when position is in range; an out-of-range position
        // deselects all.
        for (int i = 0; i < size; i++) {
            if (i == position) {
                MicroAppItem appConversation = filterModels.get(i);
                appConversation.setSelected(true);
            } else {
                MicroAppItem appConversation = filterModels.get(i);
                appConversation.setSelected(false);
            }
        }
    }

    private void loadFilterModels() {
        // Rebuilds from scratch, so repeated calls do not duplicate entries.
        if (filterModels != null) {
            filterModels.clear();
        }

        if (conversation != null) {
            List<MicroAPPObject> microApps = OAInterface.getInterfaceImpl().getConversationMicroAppByScene(conversation.conversationId(), 16);
            if (microApps != null) {
                for (MicroAPPObject microApp : microApps) {
                    MicroAppItem filterModel = new MicroAppItem();
                    filterModel.setMicroApp(microApp);
                    filterModels.add(filterModel);
                }
            }
        }
        // The "all" entry always goes to index 0, even with no conversation or no apps, which
        // keeps get(0) valid elsewhere.
        filterModels.add(0, createAllFilterModel());
    }

    private MicroAppItem createAllFilterModel() {
        // The synthetic "all" entry has the localized label, sender uid 0, starts selected and is
        // never marked.
        MicroAppItem filterModel = new MicroAppItem();
        MicroAPPObject allMicroApp = new MicroAPPObject();
        allMicroApp.name = getString(AppResources11.StringIds.dt_im_oa_all);
        allMicroApp.senderUid = 0;
        filterModel.setSelected(true);
        filterModel.setNotifyShow(false);
        filterModel.setMicroApp(allMicroApp);
        return filterModel;
    }

    @Override
    protected int getExtraHeight() {
        return 8;
    }

    @Override
    public void initViews() {
        super.initViews();
        mainBoardLayout = findViewById(AppResources11.ViewIds.layout_chat_mainborad);
        // The compact to-do mode adds 60dp, converted to pixels, of top padding to the chat board.
        if (ChatUtil.isTodoSwitchOn() && !ChatUtil.isTodoMiniAppEnabled()) {
            mainBoardLayout.setPadding(0, ToastUtils5.dpToPx(this, 60.0f), 0, 0);
        }
    }

    @Override
    protected void setupOneBoxView(boolean dummy) {
        if (ChatUtil.isTodoMiniAppEnabled()) {
            super.setupOneBoxView(false);
            oneBoxPresenter.setShowPullArrow(false);
            oneBoxPresenter.setSubTitle((String) null);
        } else if (!ChatUtil.isTodoSwitchOn()) {
            super.setupOneBoxView(true);
        } else {
            FrameLayout boxContainer = (FrameLayout) findViewById(AppResources11.ViewIds.stub_onebox_container);
            StubOneBoxView boxView = new StubOneBoxView(this);

            ImageView iv = (ImageView) boxView.findViewById(AppResources11.ViewIds.overflow);
            final Drawable rightImg = createIconDrawable(AppResources11.StringIds.icon_more, false);
            iv.setImageDrawable(rightImg);
            // An existing presenter has its views removed and its receiver and push listener
            // unregistered before a new one replaces it.
            if (oneBoxPresenter != null) {
                boxContainer.removeAllViews();
                oneBoxPresenter.unregisterReceiver();
                oneBoxPresenter.unregisterPushListener();
            }
            boxContainer.addView(boxView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            boxView.setOnEntryClickListener(this);
            // The new presenter loads more with PULL_FROM_UP, and entry clicks come back to this
            // activity.
            oneBoxPresenter = new OneBoxPresenter(this, boxView, LoadMoreDataType.PULL_FROM_UP);
        }
    }

    @Override
    protected void showTopBar() {
        // The base top bar appears only when both to-do flags are off.
        if (!ChatUtil.isTodoSwitchOn() && !ChatUtil.isTodoMiniAppEnabled()) {
            super.showTopBar();
        }
    }

    @Override
    public void onNoticeTabSelected() {
        // The notice tab shows the chat board, collapses the box and logs the click with the
        // source.
        mainBoardLayout.setVisibility(View.VISIBLE);
        oneBoxPresenter.collapseDefault();
        Map<String, String> baseParams = buildBaseParams();
        baseParams.put("source", source);
        ArtifactLocator.getStatistics().ctrlClicked("oa_todo_worktab_click", baseParams);
    }

    private void trackTodoTabClick() {
        Map<String, String> baseParams = buildBaseParams();
        baseParams.put("source", source);
        baseParams.put("unread_cnt", String.valueOf(oneBoxPresenter.getWorkCount()));
        ArtifactLocator.getStatistics().ctrlClicked("oa_todo_todotab_click", baseParams);
    }

    @Override
    public void onTodoTabSelected() {
        // The to-do tab hides the chat board and expands the box; the log adds the presenter's
        // work count as unread_cnt.
        mainBoardLayout.setVisibility(View.GONE);
        oneBoxPresenter.setExpanded(true);
        trackTodoTabClick();
    }

    @Override
    public void onNoticePullRequested() {
        // A pull on the notice box opens the same filter dialog as the filter icon.
        showFilterMenu();
    }

    @Override
    public void onOverflowClick() {
        MainModuleInterface.getInterfaceImpl().nav2EnterpriseSettingPage(this, conversation);
    }
}
