/*
 * Forwards a multi-selection as one combined message to each conversation chosen on the forward
 * page. execute keeps the selection and its source conversation and opens the page in mode 4. The
 * page's reply reaches the receiver, handleForwardIntent looks up every target asynchronously, and
 * a shared countdown calls sendForward once all lookups have returned. sendForward runs the
 * encryption check through EncryptForwardDispatcher, attaches per-target callbacks and enqueues
 * the batch; the last target's result closes the round and notifies the optional outer callback.
 * The selection, batch and send members are protected so a subclass can reuse them, and the
 * receiver lives from construction until release.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 消息合并转发
 */
public class MergeForwardHandler extends ChatMoreAction {
    /**
     * Selection shared by every target's ForwardCombineParams; replies are ignored while it is
     * null or empty.
     */
    protected List<Message> messages;
    /**
     * Source conversation, used for the page title and passed to the page as chat_converstion.
     */
    protected Conversation conversation;
    private LocalBroadcastManager broadcastManager;
    /**
     * Confirm resends with the encryption check skipped, and cancel drops the collected batch.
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
     * Holds one combined-forward entry per resolved target. It is cleared after enqueueing, on
     * cancel, and at the start of each new reply.
     */
    protected ArrayList<ForwardCombineParams> pendingParams = new ArrayList<>();
    /**
     * Counts successful entries in the current round and is reset by showResultToast.
     */
    private int forwardedCount;

    public MergeForwardHandler(Activity activity, SelectionManager manager) {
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
        // A source conversation is required here, because its title and the conversation itself go
        // into the page intent.
        if (conversation != null && messages != null && messages.size() > 0) {
            this.messages = messages;
            this.conversation = conversation;
            openForwardPage(conversation, messages);
        }

        if (manager != null) {
            manager.endSelection();
        }
    }

    @Override
    public void release() {
        unregisterReceiver();
        // Besides unregistering, this also resets the EncryptForwardDispatcher instance returned
        // by getInstance.
        EncryptForwardDispatcher.getInstance().reset();
    }

    @Override
    public boolean isSupported(Message message) {
        // On top of the canForward rule, this excludes messages without content, content type 1500
        // and task card messages.
        return message != null && message.messageContent() != null && message.messageContent().type() != 1500
                && MessageUtils.canForward(message) && !MessageUtils.isTaskCardMessage(message);
    }

    @Override
    public String getMenuItemKey() {
        return "forward";
    }

    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        int unsupportType = 0;

        // Bit 1 marks a message that cannot be forwarded at all, and bit 2 marks a forwardable
        // message of type 1500. Messages without content set neither bit.
        if (messages != null) {
            for (Message msg : messages) {
                if (msg != null && msg.messageContent() != null) {
                    if (!MessageUtils.canForward(msg)) {
                        unsupportType |= 1;
                    } else if (msg.messageContent().type() == 1500) {
                        unsupportType |= (1 << 1);
                    }
                }
            }
        }

        // Example: one message of each kind gives 3 and the combined merge-forward tip; only type
        // 1500 gives 2 and the merge tip; 0 or 1 falls back to the plain forward tip.
        return (unsupportType & 1) != 0 && (unsupportType & (1 << 1)) != 0
                ? activity.getString(ResourceIds.StringIds.dt_message_more_merge_forward_filter)
                : ((unsupportType & (1 << 1)) != 0
                ? activity.getString(ResourceIds.StringIds.dt_message_more_merge_filter)
                : activity.getString(ResourceIds.StringIds.dt_message_more_forward_filter));
    }

    @Override
    protected String getClickEventName() {
        return "chat_trans_mergetrans_click";
    }

    private void registerReceiver() {
        if (activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.workapp.conversation.FORWARD");
            filter.addAction("intent_action_dialog_confirm");
            filter.addAction("intent_action_dialog_cancel");
            broadcastManager = LocalBroadcastManager.getInstance(activity);
            broadcastManager.registerReceiver(forwardReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (broadcastManager != null && forwardReceiver != null) {
            broadcastManager.unregisterReceiver(forwardReceiver);
        }
    }

    private void openForwardPage(Conversation conversation, List<Message> messages) {
        // execute has already checked that messages is non-null and non-empty before calling this.
        final int messageCount = messages.size();
        final long timeStamp = SelectedMessagesCache.getInstance().storeMessages(messages);

        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity)
                .to("https://qr.dingtalk.com/im/forward.html", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        // Mode 4 marks a merged forward, and handleForwardIntent acts only on
                        // replies carrying the same mode.
                        intent.putExtra("intent_key_im_forward_mode", 4);
                        intent.putExtra("title", ConversationTitleUtils.resolveConversationTitle(activity, conversation));
                        intent.putExtra("im_navigator_from", "msg");
                        intent.putExtra("intent_key_forward_count", messageCount);
                        intent.putExtra("count_limit", computeLimit(messageCount));
                        intent.putExtra("chat_converstion", conversation);
                        intent.putExtra("intent_key_time_stamp", timeStamp);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        return intent;
                    }
                });
    }

    protected void handleForwardIntent(Intent intent) {
        if (intent == null || messages == null || messages.size() == 0) {
            return;
        }
        int mode = IntentExtras.getInt(intent, "intent_key_im_forward_mode", 0);
        // Replies with other modes are meant for other handlers listening to the same action.
        if (mode == 4) {
            // Discards any batch left from an earlier reply that was never sent.
            pendingParams.clear();
            String appendText = IntentExtras.getString(intent, "send_text");
            ArrayList<String> toConversationIds = intent.getStringArrayListExtra("conversation_ids");
            if (toConversationIds == null)
                toConversationIds = new ArrayList<>();
            // Falls back to the single conversation_id extra when no list came back. An empty
            // result makes forwardToConversations return at once.
            if (toConversationIds.size() == 0) {
                String cid = intent.getStringExtra("conversation_id");
                if (!TextUtils.isEmpty(cid))
                    toConversationIds.add(cid);
            }
            forwardToConversations(toConversationIds, appendText);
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
        // A one-element array lets the anonymous callbacks decrement one shared count. For
        // example, with three ids where two lookups succeed and one fails, the count falls from 3
        // to 0 and only the third callback to return calls sendForward, in whatever order they
        // arrive.
        final int[] remaining = {size};
        for (int i = 0; i < size; i++) {
            // Whichever callback completes last triggers sendForward, once every lookup has
            // returned.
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
                            if (--remaining[0] == 0) {
                                sendForward(false);
                            }
                        }

                        public void onConversationLoaded(Conversation toConversation) {
                            // A null lookup result still counts down but adds no entry.
                            if (toConversation != null) {
                                ForwardCombineParams params = createParams(toConversation, appendText);
                                pendingParams.add(params);
                            }
                            if (--remaining[0] == 0) {
                                sendForward(false);
                            }
                        }

                        public void onConversationProgress(Conversation data, int progress) {

                        }

                    }, Callback.class, activity), toConversationId);
        }
    }

    protected void sendForward(boolean confirm) {
        // An empty batch sends nothing and shows no loading dialog.
        if (pendingParams.size() > 0) {
            EncryptForwardDispatcher controller = EncryptForwardDispatcher.getInstance();
            boolean isFeatureOpen = controller.isEncryptFeatureOpen();
            // 服务器开关时，每次都要检查加密文件
            if (isFeatureOpen && !confirm) {
                boolean hasEncryptFile = controller.hasSendableParams(pendingParams);
                if (hasEncryptFile) {
                    showConfirmDialog();
                    return;
                }
            }
            // Callbacks are attached before enqueue so each result is counted; the list is cleared
            // afterwards for the next round.
            sendEachForward();
            showLoadingDialog();
            controller.enqueue(pendingParams);
            pendingParams.clear();
        }
    }

    /**
     * Optional outer listener. In each round it is told once, by the entry at the last index, with
     * that entry's message or error.
     */
    protected Callback<Message> callback;

    public void setCallback(Callback<Message> callback) {
        this.callback = callback;
    }

    private void sendEachForward() {
        final int size = pendingParams.size();
        for (int i = 0; i < size; i++) {
            // The position in the batch decides which entry closes the round via onAllForwarded.
            boolean isLastOne = i == size - 1;
            final ForwardCombineParams params = pendingParams.get(i);
            params.setCallback(new Callback<Message>() {
                @Override
                public void onSuccess(Message data) {
                    onMessageSent(data);
                }

                @Override
                public void onProgress(Message data, int progress) {
                    onMessageProgress(data, progress);
                }

                @Override
                public void onException(String code, String reason) {
                    if (isLastOne) {
                        onAllForwarded(size);
                        if (callback != null) {
                            callback.onException(code, reason);
                        }
                    }
                }

                public void onMessageSent(Message messages) {
                    forwardedCount++;
                    // After a combined message is sent, any text typed on the forward page follows
                    // as a separate plain text message to that target.
                    String appendText = params.getExtra("appendText");
                    if (!TextUtils.isEmpty(appendText) && params.conversation != null) {
                        new ChatMessageSender(params.conversation).sendTextPlain(appendText, (Map) null);
                    }
                    if (isLastOne) {
                        onAllForwarded(size);
                        if (callback != null) {
                            callback.onSuccess(messages);
                        }
                    }
                }

                public void onMessageProgress(Message message, int progress) {

                }
            });
        }
    }

    private ForwardCombineParams createParams(Conversation conversation, String appendText) {
        ForwardCombineParams params = new ForwardCombineParams(activity, conversation, messages);
        params.putExtra("appendText", appendText);
        return params;
    }

    private void onAllForwarded(int size) {
        showResultToast(size);
        dismissLoadingDialog();

        Intent intent = new Intent("action_message_multi_forward_completed");
        LocalBroadcastManager.getInstance(AppRuntime.getApplication()).sendBroadcast(intent);
    }

    private void showResultToast(int size) {
        // Any success count above zero shows the success toast and zero shows the failure toast.
        // The count is reset for the next round.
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
