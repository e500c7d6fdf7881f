/*
 * Shows a conversation's locally stored messages in a paged list and lets the user open, like,
 * unlike or comment on each one, keeping rows current as messages change. onCreate reads the
 * conversation from the launching intent, builds the views, and loads the first page. It then
 * registers a local broadcast receiver for @-mention picks and a message-service listener for
 * updates; onDestroy removes both. Each page is fetched backward from oldestMessage, reversed,
 * filtered and appended to the adapter's list. A comment typed in the input panel is sent against
 * commentedMessage through a callback proxy; its reply hides the panel and ends the loading state.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkbase.widgets.views.ListFooterView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.ChatItemViewHolder;
import unnamed.ChatUtil;
import unnamed.ArtifactLocator;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.KeyboardPanelController;
import unnamed.LinkCommentListAdapter;
import unnamed.MemberHelper2;
import unnamed.ToastUtils5;

public class ConversationLinksActivity extends IMBaseActivity {

    /**
     * Timestamp put into the member-picker intent; a returning broadcast is acted on only if it
     * carries this same value.
     */
    private long atSeed;
    private BroadcastReceiver receiver;
    /**
     * Set when a comment is sent and cleared by its success or failure callback; the delayed task
     * from scheduleDelayedReload reads it before dismissing loading.
     */
    private boolean commentPending = false;
    private MessageListener messageListener;
    private ListView listView;
    private View emptyView;
    private InputPanelView inputPanel;
    /**
     * Message the next sent comment is attached to; assigned by onCommentClick only when the
     * message has no comments yet.
     */
    private Message commentedMessage;
    private KeyboardPanelController commentPanel;
    private View footView;
    private ListFooterView footerView;
    private LinkCommentListAdapter adapter;
    private Conversation conversation;
    private long conversationCid;
    /**
     * Maps a message id, as a string, to a Message instance seen in the adapter's list.
     * findMessageIndex fills it lazily and onDestroy clears it.
     */
    private Map<String, Message> messageIndexCache = new HashMap<String, Message>();
    private final int pageSize = 20;
    private final int noValue = -1;
    /**
     * Anchor for the next backward page; null on the first load, then element 0 of the latest
     * non-empty page.
     */
    private Message oldestMessage = null;
    /**
     * Reassigned to adapter.getMessages() after each non-empty page, so its size reflects what the
     * adapter holds; the empty-state and footer checks read it.
     */
    private List<Message> messages = new ArrayList<Message>();
    /**
     * Cleared when a page returns fewer than 20 messages; the scroll and footer handlers request
     * more only while it is true.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no conversation is found the activity is already finishing, so no layout, loading or
        // listeners are set up.
        if (!loadConversationFromIntent()) {
            return;
        }
        setContentView(AppResources11.LayoutIds.activity_comment_link);
        initViews();
        loadPreviousMessages();
        registerReceiver2();
        registerMessageListener();
    }

    private boolean loadConversationFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return false;
        }

        // A missing or null extra also finishes the activity, so every later method may
        // dereference conversation.
        conversation = (Conversation) intent.getSerializableExtra("conversation");
        if (conversation == null) {
            finish();
            return false;
        } else {
            // Org id passed to the adapter in initAdapter.
            conversationCid = ConversationUtils.getOrgIdOfConversation(conversation);
        }

        return true;
    }

    private void initViews() {
        listView = (ListView) findViewById(AppResources11.ViewIds.list_view);
        emptyView = findViewById(AppResources11.ViewIds.ll_empty);
        actionBar.setTitle(getString(AppResources11.StringIds.dt_comment_link_title));
        inputPanel = (InputPanelView) findViewById(AppResources11.ViewIds.input_view);
        // The controller ties the input panel to the root view. Its send callback submits a
        // comment on commentedMessage, and its @ callback opens the member picker.
        commentPanel = new KeyboardPanelController(this, inputPanel, findViewById(AppResources11.ViewIds.rl_root_view), new KeyboardPanelController.SendListener() {

            @Override
            public void onSend(String content, Map<Long, String> atMap) {
                final DataListener2<CommentIContentModel> listener = new DataListener2<CommentIContentModel>() {
                    @Override
                    public void onProgress(Object object, int code) {
                    }

                    @Override
                    public void onDataReceived(CommentIContentModel result) {
                        onCommentSuccess(result);
                    }

                    public void onCommentSuccess(CommentIContentModel result) {
                        // The reply can arrive after the activity is destroyed; the view updates
                        // are skipped then.
                        if (ConversationLinksActivity.this.isDestroyed()) {
                            return;
                        }
                        commentPending = false;
                        resetCommentLoading();
                        ToastUtils5.showToast(getString(AppResources11.StringIds.dt_im_comment_success));
                        inputPanel.setVisibility(View.GONE);
                        ToastUtils5.hideSoftInput(ConversationLinksActivity.this, inputPanel.getSendMessageEditText());
                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                        if (ConversationLinksActivity.this.isDestroyed()) {
                            return;
                        }
                        commentPending = false;
                        resetCommentLoading();
                        ToastUtils5.showToastRes(AppResources11.StringIds.dt_reaction_comment_failed);
                    }
                };
                // Marked pending before submitting, so the 500 ms task can tell whether the reply
                // has arrived yet.
                commentPending = true;
                scheduleDelayedReload();
                // The listener is wrapped with this activity by the event butler, and
                // submitComment reports to the wrapped proxy rather than the raw listener.
                DataListener2<CommentIContentModel> proxy = ArtifactLocator.getEventButler()
                    .newCallback(listener, DataListener2.class, ConversationLinksActivity.this);
                // Sent against commentedMessage, which onCommentClick set when it opened the
                // panel.
                ChatUtil.submitComment(commentedMessage, content, atMap, false, proxy);
            }

            @Override
            public void onAtTyped() {
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(ConversationLinksActivity.this)
                        .to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                // The picker is scoped to this conversation, has no cap on
                                // selections, and includes the current user.
                                intent.putExtra("conversation_id", conversation.conversationId());
                                intent.putExtra("count_limit", Integer.MAX_VALUE);
                                intent.putExtra("filter_myself", false);
                                intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT");
                                // A fresh seed is taken on each launch; the receiver inserts
                                // mentions only from a broadcast that echoes this exact value.
                                atSeed = System.currentTimeMillis();
                                intent.putExtra("intent_key_at_seed", atSeed);
                                return intent;
                            }
                        });
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A drag hides the input panel and keyboard.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    inputPanel.setVisibility(View.GONE);
                    ToastUtils5.hideSoftInput(ConversationLinksActivity.this, inputPanel.getSendMessageEditText());
                } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // When scrolling stops with the last row visible, the next page is requested.
                    // getCount includes the footer, so reaching the footer also qualifies.
                    if (null != listView && listView.getLastVisiblePosition() + 1 == listView.getCount()) {
                        //滚到底部，请求会话中的消息
                        if (hasMore) {
                            loadPreviousMessages();

                            // show loading
                            if (null != footerView) {
                                // Page type 1 is the footer's loading state, also set by the
                                // footer click handler.
                                footerView.setPageType(1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void loadPreviousMessages() {
        // Asks for up to pageSize (20) local messages before oldestMessage; results go to
        // onMessagesLoaded, and failures go to onException.
        conversation.listPreviousLocalMessages(oldestMessage, pageSize, 102, new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                onMessagesLoaded(messages);
            }

            @Override
            public void onException(String code, String reason) {

                //update footer
                if (ConversationLinksActivity.this.messages.size() == 0) {
                    // A failure with nothing shown yet swaps the list for the empty view;
                    // otherwise the footer shows page type 2.
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // load error
                    footerView.setPageType(2);
                }
            }

            @Override
            public void onProgress(List<Message> data, int progress) {
                onMessagesProgress(data, progress);
            }

            public void onMessagesProgress(List<Message> messages, int progress) {

            }

            public void onMessagesLoaded(List<Message> messages) {
                if (ConversationLinksActivity.this.isDestroyed()) {
                    return;
                }
                // A null page changes nothing, including hasMore and the footer.
                if (messages == null) {
                    return;
                }
                if (adapter == null) {
                    // The adapter is built on the first successful load, over the still-empty
                    // messages list, and attached then.
                    initAdapter();
                    listView.setAdapter(adapter);
                }
                //更新oldestMessage
                if (messages.size() > 0) {
                    // Element 0 is taken as the next anchor before the page is reversed and
                    // filtered, so recalled or shielded messages still advance paging.
                    oldestMessage = messages.get(0);
                    Collections.reverse(messages);
                    List<Message> visibleMessages = filterVisibleMessages(messages);
                    if (adapter.getMessages() != null) {
                        adapter.getMessages().addAll(visibleMessages);
                    }
                    // Re-reads the adapter's list so the size checks below see the appended rows.
                    ConversationLinksActivity.this.messages = adapter.getMessages();
                }

                //刷新数据
                if (ConversationLinksActivity.this.messages.size() == 0) {
                    //无数据
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    //刷新view
                    adapter.notifyDataSetChanged();
                }

                //更新footer
                if ((ConversationLinksActivity.this.messages.size() > 0 && messages.size() >= 20)) {
                    //有下一页
                    hasMore = true;
                    // The test uses the raw page size before filtering. Example: a page of 20 with
                    // 5 recalled adds 15 rows but keeps hasMore true.
                    updateFooter(-1);
                } else {
                    // A short page ends paging. The footer is re-added in state 3 only if this
                    // page had messages; otherwise an existing footer is just switched to state 3.
                    hasMore = false;
                    if (messages.size() > 0) {
                        //无更多数据
                        updateFooter(3);
                    } else {
                        //don't show foot view
                        if (footerView != null) {
                            footerView.setPageType(3);
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the footer once and, on later calls, removes it before adding it again, so it is
     * attached only once. Clicking it retries loading while hasMore is true.
     */
    private void updateFooter(int pageType) {
        if (footView == null) {
            footView = LayoutInflater.from(this).inflate(AppResources11.LayoutIds.conversation_links_list_footview,
                null);
            footerView = (ListFooterView) footView.findViewById(AppResources11.ViewIds.foot_view);

        } else {
            listView.removeFooterView(footView);
        }
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasMore) {
                    // show loading
                    footerView.setPageType(1);
                    loadPreviousMessages();
                }
            }
        });
        // Added as not selectable, so it does not act as a list item.
        listView.addFooterView(footView, null, false);
        footerView.setPageType(pageType);
    }

    private void initAdapter() {
        // Created over the current messages list; row callbacks open, like, unlike or comment on a
        // message.
        adapter = new LinkCommentListAdapter(this);
        //加载数据
        adapter.setOrgId(conversationCid);
        adapter.setMessages(messages);
        adapter.setOnItemViewClickListener(new LinkCommentListAdapter.OnCommentActionListener() {
            @Override
            public void onContentClick(Message message) {
                if (message != null) {
                    // Opening marks the message read unless it was already read or the current
                    // user sent it.
                    if (!message.iHaveRead() && DingtalkBase.getInstance().getDDContext().getCurrentUid() != message.senderId()) {
                        message.read();
                    }
                    ChatUtil.openLinkedContent(message, ConversationLinksActivity.this);
                }
            }

            @Override
            public void onContentClickWithCallback(Message message, ChatItemViewHolder.ToggleListener callback) {
                // The WithCallback variants route to like and cancel-like, passing the row's
                // toggle listener through.
                ChatUtil.likeMessage(ConversationLinksActivity.this, message, callback);
            }

            @Override
            public void onCommentClick(Message message) {
                // With no comments yet, the inline panel opens for a first comment; otherwise the
                // message's comment page opens.
                long commentCount = ChatUtil.getReactionCount(message, "reaction_comment_count");
                if (commentCount <= 0) {
                    commentedMessage = message;
                    inputPanel.setVisibility(View.VISIBLE);
                    ToastUtils5.showKeyboard(ConversationLinksActivity.this, inputPanel.getSendMessageEditText());
                    // The tip shows the sender's cached nick (empty if not cached), a category
                    // string, and the title when the content is a linked item.
                    String displayName = "";
                    UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
                    if (profile != null) {
                        displayName = profile.nick;
                    }
                    String category = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_comment_link_tip, "");
                    String title = "";
                    if (message.messageContent() != null && message.messageContent() instanceof MessageContent.LinkedContent) {
                        MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) message.messageContent();
                        title = linkedContent.title();
                    }
                    inputPanel.showCommentTipWithType(true, displayName, category, title);
                    inputPanel.getSendMessageEditText().requestFocus();
                } else {
                    ChatUtil.navigateToComment(ConversationLinksActivity.this, message);
                }

            }

            @Override
            public void onCommentClickWithCallback(Message message, ChatItemViewHolder.ToggleListener callback) {
                ChatUtil.cancelLikeMessage(ConversationLinksActivity.this, message, callback);
            }
        });
    }

    /** The comment was answered: its loading ends. */
    private void resetCommentLoading() {
        // Called from both comment callbacks after commentPending is cleared.
        dismissLoading();
    }

    private void scheduleDelayedReload() {
        // Runs on the calling thread's looper. After 500 ms, if no reply has cleared
        // commentPending and the activity is alive, loading is dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentPending && !ConversationLinksActivity.this.isDestroyed()) {
                    dismissLoading();
                }
            }
        }, 500);
    }

    private void registerReceiver2() {
        // The receiver is created once, but each call registers it with the local broadcast
        // manager for the picker's result action.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only picker results tagged for @ mentions and carrying the current atSeed
                    // are handled.
                    if (ConversationLinksActivity.this.isDestroyed() || intent == null) {
                        return;
                    }
                    //选择@人返回后在正文中插入@人
                    if (TextUtils.equals(intent.getAction(), "com.workapp.choose.people.from.group.member")
                            && TextUtils.equals(
                            intent.getStringExtra("activity_identify"),
                            "ACTIVITY_IDENTIFY_AT")) {

                        long seed = intent.getLongExtra("intent_key_at_seed", 0);
                        if (atSeed == seed) {
                            List<UserIdentityObject> list = intent.getParcelableArrayListExtra("choose_user_identities");
                            // An empty or missing selection inserts nothing.
                            if (list == null || list.size() == 0) {
                                return;
                            }

                            // The first pick is inserted with false and each later one with true;
                            // picking three users passes false, true, true.
                            int count = 0;
                            for (UserIdentityObject ui : list) {
                                count++;
                                commentPanel.insertAtMention(count != 1, ui.uid, ui.nick);
                            }
                        }
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.choose.people.from.group.member");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void registerMessageListener() {
        // Created once and added to the message service. Only onChanged acts: it swaps each
        // changed message into the adapter's list by id, then refreshes once.
        if (messageListener == null) {
            messageListener = new MessageListener() {
                @Override
                public void onAdded(List<Message> messages, DataType dataType) {
                }

                @Override
                public void onRemoved(List<Message> messages) {
                }

                @Override
                public void onChanged(List<Message> messages) {
                    if (adapter != null) {
                        for (Message message : messages) {
                            List<Message> list = adapter.getMessages();
                            int index = findMessageIndex(list, message);
                            if (index >= 0) {
                                list.set(index, message);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }
        IMEngine.getIMService(MessageService.class).addMessageListener(messageListener);
    }

    /**
     * Returns the position of the list entry with the same message id, or -1 for a null or empty
     * list, a null message or no match.
     */
    private int findMessageIndex(List<Message> list, Message message) {
        int index = -1;
        if (list != null && list.size() != 0 && message != null) {
            if (messageIndexCache.containsKey(String.valueOf(message.messageId()))) {
                // On a cache hit, the cached instance is located with indexOf instead of scanning
                // ids.
                index = list.indexOf(messageIndexCache.get(String.valueOf(message.messageId())));
            } else {
                int size = list.size();
                Message temp = null;
                for (int i = 0; i < size; i++) {
                    temp = list.get(i);
                    // Every message scanned before and including the match is cached, so later
                    // lookups for them skip the scan.
                    messageIndexCache.put(String.valueOf(temp.messageId()), temp);
                    if (temp.messageId() == message.messageId()) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    private List<Message> filterVisibleMessages(List<Message> messages) {
        // Null or empty input is returned as is; otherwise a new list is built.
        if (messages == null || messages.size() == 0) {
            return messages;
        }
        List<Message> tempMessages = new ArrayList<Message>();
        for (Message m : messages) {
            // keep only messages that are neither recalled nor shielded
            if (m.recallStatus() == 0
                    && m.shieldStatus() == 0) {
                // Kept only when both recall and shield status are 0.
                tempMessages.add(m);
            }
        }
        return tempMessages;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both listeners were registered in onCreate; removing them stops callbacks into this
        // destroyed activity.
        messageIndexCache.clear();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (messageListener != null) {
            IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
        }
    }


}
