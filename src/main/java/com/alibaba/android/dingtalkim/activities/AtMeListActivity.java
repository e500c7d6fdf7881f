/*
 * Shows a paged list of messages that mention the current user, driven by a presenter through the
 * AtMeListContract view callbacks. onCreate wires the list, retry and scroll listeners, then
 * creates the presenter and asks for the latest messages when the network is available. The
 * presenter answers through setReadMarker, which builds the adapter, and later through
 * refreshList, appendMessages, onMessagesRead and onLoadFailed. Scrolling near the end of the list
 * asks the presenter for more. Tapping a message marks it read locally and opens its conversation
 * anchored at that message. Leaving the screen releases the presenter and clears shared mention
 * state.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Message;

import java.util.List;

import unnamed.AppResources11;
import unnamed.AtMeConversationCache;
import unnamed.AtMeListAdapter;
import unnamed.AtMeListContract;
import unnamed.AtMeListPresenter;
import unnamed.AtMeManager;
import unnamed.BasePresenter3;
import unnamed.ConversationNavigator;
import unnamed.ShortcutAdapterRegistry;
import unnamed.ShortcutMessageAdapter;
import unnamed.ToastUtils5;

public class AtMeListActivity extends DingtalkBaseActivity implements AtMeListContract.View2 {

    private ListView messageList;
    private AtMeListContract.Presenter presenter;
    private AtMeListAdapter adapter;
    private RelativeLayout loadFailLayout;
    private TextView emptyTip;
    private TextView retryButton;
    /**
     * Latest scroll position values, copied in onScroll so that onScrollStateChanged can judge
     * whether the end of the list is near.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Total item count at the last load-more request. The value -1 means no request yet, so the
     * first qualifying scroll always triggers one.
     */
    private int lastLoadTotal = -1;
    /**
     * Updated by the presenter through setHasMore. Once it is false, scrolling stops requesting
     * more messages.
     */
    private boolean hasMore = true;



    @Override
    public void setPresenter(BasePresenter3 presenter) {
        bindPresenter((AtMeListContract.Presenter)presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.activity_layout_at_me_list);
        messageList = (ListView)findViewById(AppResources11.ViewIds.list_view);
        loadFailLayout = (RelativeLayout)findViewById(AppResources11.ViewIds.rl_load_fail);
        emptyTip = (TextView)findViewById(AppResources11.ViewIds.tv_empty_tip);
        retryButton = (TextView)findViewById(AppResources11.ViewIds.tv_retry);

        // Despite its name, this method installs the click, scroll and retry listeners. It runs
        // first because it needs only the views found above.
        cancelDelayedCheck();
        scheduleDelayedCheck();
    }

    private void scheduleDelayedCheck() {
        if(actionBar!=null){
            actionBar.setTitle(getString(AppResources11.StringIds.dt_im_at_me_messages));
        }

        // The new instance is not stored here. The presenter field is set only through
        // setPresenter or bindPresenter.
        new AtMeListPresenter(this, this);

        // loadMessages calls the presenter only when the presenter field is already set at this
        // point.
        loadMessages();
    }

    private void cancelDelayedCheck() {

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(parent.getItemAtPosition(position) instanceof Message){
                    final Message message = (Message)parent.getItemAtPosition(position);

                    // Items without a conversation cannot be opened, so the tap is ignored.
                    if(message==null || message.conversation()==null){
                        return;
                    }

                    // Marks the message read only when neither the adapter's local set nor the
                    // message itself says it is read. Then only that row is redrawn.
                    if(adapter!=null && !adapter.isRead(message.messageId()) && !message.isRead()){
                        adapter.markRead(message.messageId());
                        adapter.refreshHolder(message, position);
                    }

                    //统跳

                    ConversationNavigator.navigateToMessageConversation(AtMeListActivity.this, message, new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent paramIntent) {
                            // These extras let the conversation screen scroll to the tapped
                            // message.
                            paramIntent.putExtra("anchor_id", message.messageId());
                            paramIntent.putExtra("conversation_id", message.conversation().conversationId());
                            return paramIntent;
                        }
                    });

                }
            }
        });

        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(hasMore){
                    int curPos = firstVisibleItem + visibleItemCount;
                    // Example: with first 20, visible 10 and total 35, the position is 30, which
                    // is above 27, so more is requested once. lastLoadTotal becomes 35, and
                    // further scrolls do nothing until the total changes.
                    if (visibleItemCount > 0 && curPos > totalItemCount - 8 && totalItemCount != lastLoadTotal) {
                        lastLoadTotal = totalItemCount;
                        //上拉加载更多数据
                        if(presenter!=null){
                            presenter.loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AtMeListActivity.this.visibleItemCount = visibleItemCount;
                AtMeListActivity.this.firstVisibleItem = firstVisibleItem;
                AtMeListActivity.this.totalItemCount = totalItemCount;
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMessages();
            }
        });
    }

    private void loadMessages() {

        // When offline, the failure layout with its retry button appears, and the list or empty
        // tip reflects the messages already held. No request is made.
        if(!ToastUtils5.isNetworkAvailable(this)){
            loadFailLayout.setVisibility(View.VISIBLE);
            updateEmptyState();
        }else {
            loadFailLayout.setVisibility(View.GONE);
            if(presenter!=null){
                presenter.loadLatest();
            }
        }
    }

    private void updateEmptyState(){
        // Shows the list only when the presenter holds at least one message. A null or empty list
        // shows the empty tip instead.
        if(presenter.getMessages()!=null && !presenter.getMessages().isEmpty()){
            messageList.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
        }else {
            emptyTip.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        }
    }

    @Override
    public void setReadMarker(long historyMsgId) {
        if(presenter!=null){
            // A fresh adapter is built on every call. It replaces any earlier adapter along with
            // that adapter's local read marks.
            adapter = new AtMeListAdapter(this);
            adapter.setItems(presenter.getMessages());
            adapter.setHistoryMsgId(historyMsgId);
            messageList.setAdapter(adapter);
            updateEmptyState();
        }
    }

    @Override
    public void scrollToMessage(long historyMsgId) {
        // Before setReadMarker has built the adapter, this call has no effect.
        if(adapter!=null){
            adapter.setHistoryMsgId(historyMsgId);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onMessagesRead(List<Long> readMsg) {

        // Marks each non-null id read, then redraws once after the loop rather than once per id.
        if(readMsg!=null && !readMsg.isEmpty() && adapter!=null){
            for(Long msgId:readMsg){
                if(msgId!=null){
                    adapter.markRead(msgId.longValue());
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed(boolean isLoadMore, String errorCode, String errorReason) {
        showError(errorCode, errorReason);
        updateEmptyState();
    }

    @Override
    public void refreshList() {
        if(adapter!=null){
            // Re-reads the presenter's full message list instead of appending to the current one.
            adapter.setItems(presenter.getMessages());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendMessages(List<Message> messages) {
        if(adapter!=null && messages!=null && !messages.isEmpty()){
            adapter.appendItems(messages);
        }
    }

    public void bindPresenter(AtMeListContract.Presenter presenter){
        this.presenter = presenter;
    }

    /**
     * For the presenter, refreshView and registerForwardReceiver act as show and hide of the
     * loading indicator.
     */
    @Override
    public void refreshView() {
        showDefaultLoading();
    }

    @Override
    public void registerForwardReceiver() {
        dismissLoading();
    }

    @Override
    public void showError(String errorCode, String errorReason) {
        ToastUtils5.showErrorToast(errorCode, errorReason);
    }

    @Override
    public boolean isViewActive() {
        return ToastUtils5.isActivityAlive(this);
    }

    @Override
    public void onDestroy() {
        if(presenter!=null){
            presenter.release();
        }

        // Before destruction, clears the shared new-mention flag, the cached conversations and the
        // shortcut entries of type 103.
        AtMeManager.getInstance().setHasNew(false);
        AtMeConversationCache.getInstance().clearConversations();
        ShortcutAdapterRegistry.getAdapter(ShortcutMessageAdapter.class).removeByType(103L);
        super.onDestroy();

    }
}
