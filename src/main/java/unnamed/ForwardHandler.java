/*
 * Forwards a multi-selected set of messages one by one to conversations the user picks on a
 * separate forward page. execute stores the selection and opens that page, and the page's reply
 * arrives as a local broadcast that the receiver routes to handleForwardIntent.
 * handleForwardIntent looks up each target conversation asynchronously and collects one batch of
 * parameters per target in pendingParams. When the callback for the last target index returns,
 * sendForward either asks for confirmation because the encryption check flagged the batch, or
 * attaches result callbacks and hands the batch to ForwardManager. The receiver is registered in
 * the constructor and is removed only through release.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 消息转发
 */
public class ForwardHandler extends ChatMoreAction {
    /**
     * Selection captured by execute; every target conversation receives this same list, and
     * handleForwardIntent ignores replies while it is null or empty.
     */
    private List<Message> messages;
    private LocalBroadcastManager broadcastManager;
    /**
     * Listens for the forward page's result and for the confirm and cancel answers of the
     * encryption check. Confirm re-runs sendForward with the check skipped, and cancel drops the
     * collected batch.
     */
    private BroadcastReceiver forwardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.workapp.conversation.FORWARD".equals(action)) {
                handleForwardIntent(intent);
            } else if ("intent_action_dialog_confirm".equals(action)) {
                sendForward(true);
            } else if ("intent_action_dialog_cancel".equals(action)) {
                pendingParams.clear();
            }
        }
    };
    /**
     * Holds one entry per resolved target conversation, filled by the lookup callbacks. It is
     * emptied after enqueueing, on cancel, and when a new page result arrives.
     */
    private ArrayList<ForwardBatchParams> pendingParams = new ArrayList<>();
    /**
     * Counts the batches that succeeded in the current round; showResultToast reads it and resets
     * it to zero.
     */
    private int forwardedCount;

    /**
     * The receiver is registered immediately, so every instance must later be released to
     * unregister it.
     */
    public ForwardHandler(Activity activity, SelectionManager manager) {
        super(activity, manager);
        registerReceiver();
    }

    @Override
    public void applyIcon(ImageView iv) {

    }

    @Override
    public void applyLabel(TextView tv) {

    }

    @Override
    public void applyContentDescription(View v) {

    }

    @Override
    public void execute(Conversation conversation, List<Message> messages) {
        // A null or empty selection opens no page, but selection mode still ends below.
        if (messages != null && messages.size() > 0) {
            this.messages = messages;
            openForwardPage(conversation, messages);
        }

        // Selection mode ends as soon as the page is requested, whatever the outcome of the
        // forward.
        if (manager != null) {
            manager.endSelection();
        }
    }

    @Override
    public void release() {
        unregisterReceiver();
        // Besides unregistering this instance, this also resets the ForwardManager instance
        // returned by getInstance.
        ForwardManager.getInstance().reset();
    }

    @Override
    public boolean isSupported(Message message) {
        return message != null && MessageUtils.canForward(message);
    }

    @Override
    public String getMenuItemKey() {
        return "forward";
    }

    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        // The same filter tip is returned for any input, since canForward is the only rule
        // isSupported applies to a non-null message.
        return activity.getString(ResourceIds.StringIds.dt_message_more_forward_filter);
    }

    @Override
    protected String getClickEventName() {
        return "chat_more_trans_click";
    }

    private void registerReceiver() {
        if (activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.workapp.conversation.FORWARD");
            filter.addAction("intent_action_dialog_confirm");
            filter.addAction("intent_action_dialog_cancel");
            broadcastManager = LocalBroadcastManager.getInstance(activity);
            // Local broadcasts stay inside the app process, so only senders using
            // LocalBroadcastManager reach this receiver.
            broadcastManager.registerReceiver(forwardReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        // The broadcast manager is null when the activity was null at construction and nothing was
        // registered; the check covers that case.
        if (broadcastManager != null && forwardReceiver != null) {
            broadcastManager.unregisterReceiver(forwardReceiver);
        }
    }

    private void openForwardPage(Conversation conversation, List<Message> messages) {
        final int messageCount = messages == null ? 0 : messages.size();
        // The selection is stored in SelectedMessagesCache, and the returned timestamp goes into
        // the intent as intent_key_time_stamp, so the full list need not travel in the extras.
        final long timeStamp = SelectedMessagesCache.getInstance().storeMessages(messages);
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity)
                .to("https://qr.dingtalk.com/im/forward.html", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("im_navigator_from", "msg");
                        intent.putExtra("intent_key_forward_count", messageCount);
                        // Mode 3 marks one-by-one forwarding. handleForwardIntent acts only on
                        // replies carrying the same mode, which keeps these replies apart from the
                        // merge handler's mode 4.
                        intent.putExtra("intent_key_im_forward_mode", 3);
                        intent.putExtra("intent_key_time_stamp", timeStamp);

                        // A single message is passed itself. For two or more messages, only the
                        // source conversation is passed, alongside the cache timestamp.
                        if (messages != null && messages.size() == 1) {
                            intent.putExtra("message", (Serializable) messages.get(0));
                        } else {
                            intent.putExtra("chat_converstion", conversation);
                        }

                        intent.putExtra("count_limit", computeLimit(messageCount));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        return intent;
                    }
                });
    }

    private void handleForwardIntent(Intent intent) {
        // With no activity or no held selection there is nothing to forward, so the reply is
        // dropped.
        if (activity != null && messages != null && messages.size() != 0) {
            int mode = IntentExtras.getInt(intent, "intent_key_im_forward_mode", 0);
            // Replies with another forward mode are meant for other handlers listening to the same
            // action.
            if (mode == 3) {
                // Clearing first discards any batch left from an earlier reply that was never sent
                // or cancelled.
                pendingParams.clear();
                String appendText = IntentExtras.getString(intent, "send_text");
                ArrayList<String> toConversationIds = intent.getStringArrayListExtra("conversation_ids");
                if (toConversationIds == null)
                    toConversationIds = new ArrayList<>();
                // When the page returns no id list, the single conversation_id extra is used
                // instead. With neither, the list stays empty and forwardToConversations returns
                // at once.
                if (toConversationIds.size() == 0) {
                    String cid = intent.getStringExtra("conversation_id");
                    if (!TextUtils.isEmpty(cid))
                        toConversationIds.add(cid);
                }
                forwardToConversations(toConversationIds, appendText);
            }
        }
    }

    /**
     * 根据ID将消息发送给目标会话
     */
    protected void forwardToConversations(ArrayList<String> toConversationIds, final String appendText) {
        if (toConversationIds == null || toConversationIds.isEmpty()) {
            return;
        }
        int size = toConversationIds.size();
        // Each id starts its own asynchronous lookup. isLastOne is fixed by position in the list,
        // so for ids a, b, c only the callback for c calls sendForward, on success or on failure.
        for (int i = 0; i < size; i++) {
            boolean isLastOne = i == size - 1;
            String toConversationId = toConversationIds.get(i);
            IMEngine.getIMService(ConversationService.class)
                    .getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            onConversationLoaded((Conversation) data);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                            onConversationProgress((Conversation) data, progress);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            if (isLastOne) {
                                sendForward(false);
                            }
                        }

                        public void onConversationLoaded(Conversation conversation) {
                            // A lookup that returns null adds no entry, so that target is skipped.
                            if (conversation != null) {
                                ForwardBatchParams params = createParams(conversation, appendText);
                                pendingParams.add(params);
                            }
                            if (isLastOne) {
                                sendForward(false);
                            }
                        }

                        public void onConversationProgress(Conversation data, int progress) {

                        }

                    }, Callback.class, activity), toConversationId);
        }
    }

    private void sendForward(boolean confirm) {
        // An empty batch sends nothing and shows no loading dialog.
        if (pendingParams.size() > 0) {
            ForwardManager controller = ForwardManager.getInstance();
            boolean isFeatureOpen = controller.isEncryptFeatureOpen();
            // 服务器开关时，每次都要检查加密文件
            if (isFeatureOpen && !confirm) {
                boolean hasEncryptFile = controller.hasSendableParams(pendingParams);
                if (hasEncryptFile) {
                    showConfirmDialog();
                    return;
                }
            }
            // Callbacks are attached before enqueue hands the batch to ForwardManager, so each
            // result can be counted. The list is cleared afterwards for the next round.
            sendEachForward();
            showLoadingDialog();
            controller.enqueue(pendingParams);
            pendingParams.clear();
        }
    }

    private void sendEachForward() {
        final int size = pendingParams.size();
        for (int i = 0; i < size; i++) {
            // Only the entry at the last index closes the round, calling onAllForwarded with the
            // batch size on either success or failure.
            boolean isLastOne = i == size - 1;
            final ForwardBatchParams params = pendingParams.get(i);
            params.setCallback(new Callback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> data) {
                    handleResult(data);
                }

                @Override
                public void onProgress(List<Message> data, int progress) {
                    handleProgress(data, progress);
                }

                @Override
                public void onException(String code, String reason) {
                    if (isLastOne) {
                        onAllForwarded(size);
                    }
                }

                public void handleResult(List<Message> data) {
                    forwardedCount++;
                    // After a batch succeeds, any text typed on the forward page is sent to that
                    // target as a separate plain text message.
                    String appendText = params.getExtra("appendText");
                    if (!TextUtils.isEmpty(appendText) && params.conversation != null) {
                        new ChatMessageSender(params.conversation).sendTextPlain(appendText, (Map) null);
                    }
                    if (isLastOne) {
                        onAllForwarded(size);
                    }
                }

                public void handleProgress(List<Message> data, int progress) {
                }
            });
        }
    }

    private ForwardBatchParams createParams(Conversation conversation, String appendText) {
        ForwardBatchParams params = new ForwardBatchParams(activity, conversation, messages);
        params.putExtra("appendText", appendText);
        return params;
    }

    private void onAllForwarded(int size) {
        showResultToast(size);
        dismissLoadingDialog();

        // The completion broadcast goes through the application-wide local broadcast manager, so
        // listeners outside this screen receive it too.
        Intent intent = new Intent("action_message_multi_forward_completed");
        LocalBroadcastManager.getInstance(AppRuntime.getApplication()).sendBroadcast(intent);
    }

    private void showResultToast(int size) {
        // Any count above zero shows the success toast and zero shows the failure toast; for
        // example, 2 of 3 batches succeeding shows success. The count is then reset so the next
        // round starts from zero.
        if (forwardedCount >= size) {
            ToastUtils5.showToast(ResourceIds.StringIds.msg_forward_success);
        } else if (forwardedCount > 0) {
            ToastUtils5.showToast(ResourceIds.StringIds.msg_forward_success);
        } else {
            ToastUtils5.showToast(ResourceIds.StringIds.message_more_forward_failure);
        }
        forwardedCount = 0;
    }

}
