/*
 * Shows a set of previously selected chat messages as a read-only list. A header gives their time
 * range, and a bottom bar offers optional actions: forward, turn into a task, or save to space.
 * The messages arrive through SelectedMessagesCache under a timestamp key taken from the intent,
 * or from the saved state on recreation, and onSaveInstanceState stores them back under a new key.
 * onCreate builds a ChatDetailPresenter around this view. The presenter then drives the screen
 * through callbacks such as showTitle, showMessages, showSavedFile and showFailure, and is
 * detached in onDestroy.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.android.dingtalkim.views.NestListView;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatDetailAdapter;
import unnamed.ChatDetailContract;
import unnamed.ChatDetailModelBuilder;
import unnamed.ChatDetailPresenter;
import unnamed.ConversationUtils;
import unnamed.IntentExtras;
import unnamed.LinkifyHelper;
import unnamed.ResourceIds;
import unnamed.SelectedMessagesCache;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * 消息列表详情页：顶部时间区间作为列表 header，底部为固定的操作按钮栏（转发、转为任务、保存到空间）。
 */
public class ChatListDetailActivity extends DingtalkBaseActivity implements ChatDetailContract.View {
    /**
     * Set only through setPresenter or attachPresenter. onCreate uses it right after building the
     * presenter, so build() must have attached it before registerReceiver runs.
     */
    private ChatDetailContract.Presenter presenter;

    private NestListView listView;
    private ChatDetailAdapter adapter;
    private RelativeLayout bottomBar;
    private LinearLayout forwardButton;
    private LinearLayout taskButton;
    private LinearLayout saveButton;

    private String pageTitle;
    private List<ChatDetailModel> chatDetailModels;
    /**
     * Action flags read from the intent. canSaveToSpace forces the other two off, and together the
     * flags decide which bottom-bar buttons appear.
     */
    private boolean canForward;
    private boolean canToTask;
    private boolean canSaveToSpace;
    private long dingId;
    private Conversation conversation;
    private Message message;
    private View timeSplitHeader;

    @Override
    public void setPresenter(ChatDetailContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras(getIntent(), savedInstanceState);

        setContentView(ResourceIds.LayoutIds.layout_chat_detail_list);

        initViews();

        // Defaults to -1 when the intent carries no menu seed, and is handed to the presenter as
        // the forward seed.
        long menuSeed = IntentExtras.getLong(getIntent(), "intent_key_menu_seed", -1L);

        new ChatDetailPresenter.Builder()
                .setActivity(this)
                .setMessages(chatDetailModels)
                .setForwardSeed(menuSeed)
                .setListView(listView)
                .setOrigMessage(message)
                .setView(this)
                .build();

        presenter.registerReceiver();

        if (TextUtils.isEmpty(pageTitle)) {
            // 如果没有外部传入page title，根据conversation设置页面title
            presenter.loadTitle(conversation);
        } else {
            showTitle(pageTitle);
        }

        // The list and bottom bar are filled later, when the presenter calls back into
        // showMessages.
        presenter.loadMessages();
    }

    private void readIntentExtras(Intent intent, Bundle savedInstanceState) {
        pageTitle = IntentExtras.getString(intent, "title");
        dingId = IntentExtras.getLong(intent, "intent_key_ding_id", -1L);
        conversation = (Conversation) IntentExtras.getObject(intent, "conversation");
        message = (Message) IntentExtras.getObject(intent, "message");

        canSaveToSpace = IntentExtras.getBoolean(intent, "intent_key_chat_list_can_save_to_space", false);
        canForward = IntentExtras.getBoolean(intent, "intent_key_chat_list_can_forward", false);
        canToTask = IntentExtras.getBoolean(intent, "intent_key_chat_list_can_to_task", false);
        // For example, an intent with all three flags true ends with only canSaveToSpace set, so
        // only the save button is shown.
        if (canSaveToSpace) {
            // 可保存到空间时，不支持转发及转为任务
            canForward = false;
            canToTask = false;
        }

        long selectedMessagesTimeStamp;
        // After recreation, the key written by onSaveInstanceState is used instead of the
        // intent's, because that is where the messages were stored again. A missing key reads as
        // 0.
        if (savedInstanceState != null) {
            selectedMessagesTimeStamp = savedInstanceState.getLong("intent_key_time_stamp");
        } else {
            selectedMessagesTimeStamp = IntentExtras.getLong(intent, "intent_key_time_stamp", 0L);
        }
        // The models built here are the only copy the activity keeps. They feed the presenter, the
        // time header and the saved state.
        List<Message> selectedMessages = SelectedMessagesCache.getInstance().removeMessages(selectedMessagesTimeStamp);
        chatDetailModels = ChatDetailModelBuilder.build(selectedMessages);
        // An empty result is only logged. The page still opens, and updateBottomBar then hides the
        // action bar.
        if (chatDetailModels == null || chatDetailModels.size() == 0) {
            TraceLogger2.logError("im", "ChatListDetailActivity", "ChatDetailModels is empty");
        }
    }

    private void initViews() {
        listView = (NestListView) findViewById(ResourceIds.IdRes2.listview);
        listView.setExpanded(true);
        bottomBar = (RelativeLayout) findViewById(ResourceIds.IdRes2.rl_bottom);
        forwardButton = (LinearLayout) findViewById(ResourceIds.IdRes2.ll_forward);
        taskButton = (LinearLayout) findViewById(ResourceIds.IdRes2.ll_to_task);
        saveButton = (LinearLayout) findViewById(ResourceIds.IdRes2.ll_save_to_space);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the messages go back into the cache, under a fresh timestamp key. Null models and
        // models without a message are dropped, and readIntentExtras rebuilds the models from
        // these messages.
        if (chatDetailModels != null) {
            ArrayList<Message> list = new ArrayList<>(chatDetailModels.size());
            for (ChatDetailModel model : chatDetailModels) {
                if (model == null || model.message == null) {
                    continue;
                }
                list.add(model.message);
            }
            long selectedMessagesTimeStamp = SelectedMessagesCache.getInstance().storeMessages(list);
            outState.putLong("intent_key_time_stamp", selectedMessagesTimeStamp);
        }
    }

    /**
     * 顶部时间区间
     */
    private void updateTimeHeader() {
        // The header is inflated and added once, on the first call, as a non-selectable list
        // header. Later calls only update its text and visibility.
        if (timeSplitHeader == null) {
            timeSplitHeader = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.view_chat_detail_time_split, null);
            listView.addHeaderView(timeSplitHeader, null, false);
        }

        // 时间列表header
        boolean showTimeHeader = false;
        // Works from the chatDetailModels field, not from the list passed to showMessages.
        if (chatDetailModels != null && chatDetailModels.size() > 0) {
            String firstModelTimeSpan = null;
            String lastModelTimeSpan = null;
            // The first non-empty timeSpan becomes the start, and the loop leaves
            // lastModelTimeSpan at the last model's timeSpan. For example, spans "A", "A", "B"
            // give "A ~ B", while spans that are all "A" give just "A".
            for (ChatDetailModel model : chatDetailModels) {
                if (TextUtils.isEmpty(firstModelTimeSpan)) {
                    firstModelTimeSpan = model.timeSpan;
                }
                if (!TextUtils.equals(model.timeSpan, lastModelTimeSpan)) { // 注意滤重
                    lastModelTimeSpan = model.timeSpan;
                }
            }

            String topTimeStr = null;
            if (!TextUtils.isEmpty(firstModelTimeSpan)) {
                if (TextUtils.equals(firstModelTimeSpan, lastModelTimeSpan)) {
                    topTimeStr = firstModelTimeSpan;
                } else {
                    topTimeStr = TextHelper.concat(firstModelTimeSpan, " ~ ", lastModelTimeSpan);
                }
            }

            if (!TextUtils.isEmpty(topTimeStr)) {
                TextView timeSplitTv = (TextView) timeSplitHeader.findViewById(ResourceIds.IdRes2.tv_time_split);
                timeSplitTv.setText(topTimeStr);
                showTimeHeader = true;
            }
        }
        // With no models or no usable time span, the header stays in the list but is set to GONE.
        if (timeSplitHeader != null) {
            timeSplitHeader.setVisibility(!showTimeHeader ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 底部操作按钮栏
     */
    private void updateBottomBar(List<ChatDetailModel> models) {
        // The bar is hidden when no action flag is set or when there is nothing to act on.
        // Otherwise each button is shown or hidden by its own flag.
        if (!hasAnyAction() || (null == models || models.isEmpty())) {
            bottomBar.setVisibility(View.GONE);
            return;
        }

        bottomBar.setVisibility(View.VISIBLE);

        if (canForward) {
            forwardButton.setVisibility(View.VISIBLE);
            forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the conversation and message read from the intent, not the listed
                    // models.
                    presenter.forwardMessage(conversation, message);
                }
            });
        } else {
            forwardButton.setVisibility(View.GONE);
        }

        if (canToTask) {
            taskButton.setVisibility(View.VISIBLE);
            taskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.sendDing(conversation, message);
                }
            });
        } else {
            taskButton.setVisibility(View.GONE);
        }

        if (canSaveToSpace) {
            saveButton.setVisibility(View.VISIBLE);
            // The listener goes on the btn_save child of the save container. The scroll_view is
            // looked up at click time and handed to the presenter for capture.
            saveButton.findViewById(ResourceIds.IdRes2.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.captureScrollView((ScrollView) findViewById(ResourceIds.IdRes2.scroll_view));
                }
            });
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    private boolean hasAnyAction() {
        return canForward || canToTask || canSaveToSpace;
    }

    @Override
    public void showMessages(List<ChatDetailModel> models) {
        // 更新header
        updateTimeHeader();

        // 填充
        if (adapter != null) {
            // The adapter is created on the first call only, and later calls just swap its items.
            // So dingId, message and conversation are set once, from the intent values.
            adapter.setItems(models);
        } else {
            adapter = new ChatDetailAdapter(this, presenter.getRenderer(), models);
            adapter.setDingId(dingId);
            adapter.setMessage(message);
            adapter.setConversation(conversation);
            listView.setAdapter(adapter);
        }

        // 更新底部操作栏
        updateBottomBar(models);
    }

    @Override
    public void showSavedFile(String url, String fileName) {
        // orgId stays 0 unless the conversation is an enterprise group. In that case the group's
        // org id is passed to the space save screen along with the file URL.
        long orgId = 0L;
        if (conversation != null && ConversationUtils.isEnterpriseGroup(conversation)) {
            orgId = ConversationUtils.getOrgIdOfConversation(conversation);
        }
        SpaceInterface.getInterfaceImpl().navForSaveLocalUrl(this, orgId, url);
    }

    @Override
    public void showFailure() {
        // A failure reported by the presenter simply closes the page.
        finish();
    }

    @Override
    public void showTitle(String title) {
        // Empty titles are ignored, so the current action bar title stays.
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    public void attachPresenter(ChatDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    public void showError(String title, String content) {
        ToastUtils5.show(title, content);
    }

    @Override
    public boolean isViewActive() {
        // Answers the view-active check from the contract by asking ToastUtils5 whether this
        // activity is still alive.
        return ToastUtils5.isActivityAlive(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the activity is torn down. The shared LinkifyHelper
        // cache is cleared as the page goes away.
        if (presenter != null) {
            presenter.detach();
        }
        LinkifyHelper.getInstance().clearCache();
        super.onDestroy();
    }
}
