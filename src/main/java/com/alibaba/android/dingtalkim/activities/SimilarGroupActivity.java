/*
 * Lets the user pick an existing group from a list of conversations passed in the launching
 * intent, or choose to create a new group, and reports the choice by local broadcast to the action
 * named in the intent. onCreate binds the views, then initList reads the extras and calls
 * loadSimilarConversations. That method decrypts and converts the conversations on a
 * single-concurrency worker and posts the sorted list back to the main thread. Exits go through
 * the finish override, which reads hasResult so that a default type is broadcast only when no
 * other result was sent.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ChatTrackingUtils;
import unnamed.DingtalkConversationComparator;
import unnamed.R;
import unnamed.SimilarGroupAdapter;
import unnamed.ToastUtils5;

public class SimilarGroupActivity extends IMBaseActivity
        implements View.OnClickListener{

    private final String tag = "SimilarGroupActivity";

    /**
     * Broadcast action supplied by the caller; when it is empty, the new-group and default results
     * are not sent.
     */
    private String callbackAction;
    /**
     * Set once a result broadcast has gone out; finish checks it so a default type 0 does not
     * follow a type 1 or 2 result.
     */
    private boolean hasResult;

    private RelativeLayout addNewLayout;
    private ListView groupListView;
    private ProgressBar loadingIndicator;

    private List<Conversation> conversationList; // 用于相似群检查的会话列表

    private SimilarGroupAdapter listAdapter;
    /**
     * Created during field initialisation on the main thread, so runnables posted from the worker
     * run on the UI thread where the adapter and views can be touched.
     */
    private Handler handler = new Handler();
    /**
     * Holds the converted, sorted conversations; loaded items are appended to it, and initList
     * runs once per onCreate.
     */
    private List<DingtalkConversation> displayList = new ArrayList<>();
    private DingtalkConversationComparator sortComparator = new DingtalkConversationComparator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_group);
        setTitle(R.string.dt_im_choose_exist_group);
        addNewLayout = (RelativeLayout) findViewById(R.id.ll_add_new);
        groupListView = (ListView) findViewById(R.id.lv_groups);
        loadingIndicator = (ProgressBar) findViewById(R.id.loading_indicator);
        addNewLayout.setOnClickListener(this);
        initList();
    }

    private void initList() {
        // Both extras come from the launching intent; the list must have been stored as a
        // Serializable extra.
        callbackAction = getIntent().getStringExtra("intent_key_callback_action");
        conversationList = (List<Conversation>) getIntent().getSerializableExtra("intent_key_conversation_list");

        // With no conversations to show, the screen closes at once; finish still broadcasts type 0
        // when a callback action exists.
        if (conversationList == null || conversationList.isEmpty()) {
            finish();
            return;
        } else {
            listAdapter = new SimilarGroupAdapter(this);
            groupListView.setAdapter(listAdapter);
            groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // Positions outside the adapter's range are ignored, so getItem is never asked
                    // for a row it does not have.
                    if (position >= 0 && position < listAdapter.getCount()) {
                        sendSelectedConversation((DingtalkConversation)listAdapter.getItem(position));
                        ChatTrackingUtils.trackClick((Conversation) null, "Click_OldGroupChat");
                    }
                }
            });
            loadSimilarConversations(conversationList);
        }
    }

    private void sendSelectedConversation(DingtalkConversation conversation) {
        if (conversation != null && conversation.mConversation != null) {
            Intent intent = new Intent();
            intent.setAction(callbackAction);
            // Select type 2 means an existing conversation was chosen and is carried in the
            // "conversation" extra; 1 means create a new group and 0 is the default.
            intent.putExtra("intent_key_conversation_select_type", 2);
            intent.putExtra("conversation", conversation.mConversation);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            // Set before finish so the override does not add a default broadcast on top of this
            // one.
            hasResult = true;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_add_new) {
            sendCreateNewGroup();
            ChatTrackingUtils.trackClick((Conversation) null, "Click_CreateNewGroupChat");
        }
    }

    private void sendCreateNewGroup() {
        if (!TextUtils.isEmpty(callbackAction)) {
            Intent intent = new Intent();
            intent.setAction(callbackAction);
            intent.putExtra("intent_key_conversation_select_type", 1);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            hasResult = true;
            finish();
        }
    }

    private void sendDefaultResult() {
        if(!TextUtils.isEmpty(callbackAction)) {
            hasResult = true;
            Intent intent = new Intent();
            intent.setAction(callbackAction);
            intent.putExtra("intent_key_conversation_select_type", 0);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /*
    * 获取单并发的异步队列线程
    */
    private Thread getQueueThread() {
        // Joins the shared pool to a named group capped at one concurrent task, so repeated loads
        // from this screen run one after another at immediate priority.
        final Thread queueThread = (Thread) Doraemon.getArtifact("THREAD");
        queueThread.addThread2Group("SimilarGroupActivity");
        queueThread.setGroupConcurrents(1);
        queueThread.setPriority(Priority.IMMEDIATE);
        return queueThread;
    }

    private void loadSimilarConversations(final List<Conversation> dingtalkConversationList) {
        // The indicator stays visible until showResults hides it on the main thread.
        showLoading();
        getQueueThread().start("SimilarGroupActivity", new Runnable() {
            @Override
            public void run() {
                final ArrayList<DingtalkConversation> tmpData = new ArrayList<>();
                //先对群聊消息进行解密
                for(Conversation conversationObject : dingtalkConversationList) {
                    if (conversationObject != null) {
                        Message lastMessage = conversationObject.latestMessage();
                        // Decrypting synchronously on the worker gives the display object built
                        // next a readable last message; messages already decrypted are skipped.
                        if (lastMessage != null && !lastMessage.isDecrypted()) {
                            lastMessage.tryToDecryptSync(true);
                        }

                        // Null entries and conversations that castToDisplay returns null for are
                        // dropped, so tmpData may be shorter than the input list.
                        DingtalkConversation displayConversationObject = DingtalkConversation.castToDisplay(conversationObject, false);
                        if (displayConversationObject != null) {
                            tmpData.add(displayConversationObject);
                        }
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The load can finish after the activity has closed; this check keeps the
                        // post from touching a finished screen.
                        if (ToastUtils5.isActivityValid(SimilarGroupActivity.this)) {
                            displayList.addAll(tmpData);
                            // Sorting after appending makes the order follow the comparator rather
                            // than the input list.
                            Collections.sort(displayList, sortComparator);
                            showResults();
                        }
                    }
                });
            }
        });
    }

    // 关闭时若尚未返回结果，则发送默认结果
    @Override
    public void finish(){
        super.finish();
        // Covers the back press and the empty-list path as well as the explicit result paths.
        if (!hasResult) {
            sendDefaultResult();
        }
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void showResults() {
        hideLoading();
        groupListView.setVisibility(View.VISIBLE);
        // The adapter is handed the whole list in one call.
        listAdapter.replaceData(displayList);
    }

    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public String getPageSpm() {
        return "a2o5v.12419836";
    }

    @Override
    public String getPageName() {
        return "Chat_ChooseOldGroupChat";
    }
}
