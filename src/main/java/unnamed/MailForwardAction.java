/*
 * Forwards selected chat messages by mail in two steps joined by a local broadcast. execute()
 * caches the messages, remembers them in selectedMessages and opens the forward picker page,
 * tagging the intent with mode 5 and this instance's menuSeed. When the picker broadcasts the
 * FORWARD action back, the receiver accepts it only if both the seed and the mode match. It then
 * splits the chosen recipients into contacts and group conversation ids and calls the mail
 * interface with the stored messages. The receiver is registered in the constructor and stays
 * registered until release().
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MailForwardAction extends ChatMoreAction {
    private LocalBroadcastManager broadcastManager;
    /**
     * Per-instance tag, taken from the clock at construction, that the picker echoes back so the
     * receiver can tell its own broadcasts from those of other forward menus.
     */
    private long menuSeed = System.currentTimeMillis();
    private BroadcastReceiver forwardReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int forwardMode = IntentExtras.getInt(intent, "intent_key_im_forward_mode", 0);
            long seed = IntentExtras.getLong(intent, "intent_key_menu_seed", 0L);
            // Both values default to 0 when absent, so a broadcast without a seed or mode never
            // matches this instance.
            if (menuSeed == seed && forwardMode == 5) {
                ArrayList<MessageRecipientDataObject> messageRecipients = intent.getParcelableArrayListExtra("intent_key_message_recipients");
                String mailSubject = intent.getStringExtra("intent_key_forward_append_info");
                // A null or empty recipient list ends the handling without starting any mail
                // forward.
                if (messageRecipients == null || messageRecipients.size() == 0) {
                    return;
                }

                List<UserIdentityObject> userRecipients = null;
                List<String> conversationsRecipients = null;
                // Each entry is routed by type. Contacts holding a UserIdentityObject go to
                // userRecipients, groups whose DingtalkConversation has a conversation go in by
                // conversation id, and anything else is dropped. For example, entries [contact A,
                // group with id "c1", null] give users [A] and conversations ["c1"].
                for (MessageRecipientDataObject recipientData : messageRecipients) {
                    if (recipientData == null) {
                        continue;
                    }

                    if ((recipientData.getType() == MessageRecipientDataObject.MessageDataType.CONTACT) && (recipientData.getData() instanceof UserIdentityObject)) {
                        // The lists are created lazily, so a kind with no matching entries reaches
                        // forwardMessagesByMail as null rather than as an empty list.
                        if (userRecipients == null) {
                            userRecipients = new ArrayList<UserIdentityObject>();
                        }
                        userRecipients.add((UserIdentityObject) recipientData.getData());
                    } else if ((recipientData.getType() == MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION)
                            && (recipientData.getData() instanceof DingtalkConversation)
                            && (((DingtalkConversation) recipientData.getData()).mConversation != null)) {
                        if (conversationsRecipients == null) {
                            conversationsRecipients = new ArrayList<String>();
                        }
                        conversationsRecipients.add(((DingtalkConversation) recipientData.getData()).mConversation.conversationId());
                    }
                }

                DataListener2<Void> forwardListener = new DataListener2() {

                    @Override
                    public void onDataReceived(Object data) {
                        onForwardDone((Void) data);
                    }

                    // On success, a completion broadcast is sent through the application context
                    // so that other listeners can react after the forward finishes.
                    public void onForwardDone(Void v) {
                        Context context = DingtalkBase.getInstance().getApplication();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_message_multi_forward_completed"));
                    }

                    @Override
                    public void onProgress(Object arg0, int arg1) {
                    }

                    // Failures are only logged with their code and message; nothing is shown to
                    // the user here.
                    @Override
                    public void onException(String errorCode, String errorMsg) {
                        TraceLogger2.logError("im", "CmailMessageSelectHandler", TextHelper.concat(new String[]{"forwardMessagesByMail and failed errorCode: ", errorCode,
                                "errorMsg: " + errorMsg}));
                    }
                };
                Conversation tmpConv;
                // The conversation comes from the selection manager when there is one; otherwise
                // it is taken from the first stored message, and it is null when nothing was
                // stored.
                if (manager == null) {
                    if (selectedMessages != null && selectedMessages.get(0) != null) {
                        tmpConv = selectedMessages.get(0).conversation();
                    } else {
                        tmpConv = null;
                    }
                } else {
                    tmpConv = manager.getConversation();
                }
                // selectedMessages is the list saved by execute(), so this call relies on
                // execute() having run before the picker replies.
                MailInterface.getInterfaceImpl().forwardMessagesByMail(activity, tmpConv, conversationsRecipients, userRecipients, mailSubject, selectedMessages, 1, forwardListener);
            }
        }
    };

    private List<Message> selectedMessages;

    public MailForwardAction(Activity activity, SelectionManager manager) {
        super(activity, manager);
        registerReceiver();
    }

    /**
     * Without an activity no receiver is registered, and unregisterReceiver then sees a null
     * broadcastManager and does nothing.
     */
    private void registerReceiver() {
        if (activity == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.workapp.conversation.FORWARD");
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        broadcastManager.registerReceiver(forwardReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (broadcastManager == null || forwardReceiver == null) {
            return;
        }
        broadcastManager.unregisterReceiver(forwardReceiver);
    }

    @Override
    public boolean isSupported(Message message) {
        return true;
    }

    @Override
    public String getMenuItemKey() {
        return null;
    }

    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        // A null or empty collection gives no tip.
        if (messages == null || messages.isEmpty())
            return null;

        // A toast appears for the first read-only-blocked message and the loop stops there; the
        // method returns null in every case, so the tip reaches the user only through that toast.
        for (Message message : messages) {
            if (MessageUtils.isReadonlyBlocked(message)) {
                ToastUtils5.show(AppResources11.StringIds.dt_cspace_disable_email_in_protection_mode);
                return null;
            }
        }
        return null;
    }

    @Override
    public void execute(Conversation conversation, List<Message> messages) {
        // The click statistic is recorded before any checks, so it counts even when nothing is
        // forwarded.
        ArtifactLocator.getStatistics().ctrlClicked("chat_multiple_mail_click");
        if (activity != null && messages != null && messages.size() > 0) {
            selectedMessages = messages;
            final int messageCount = messages.size();
            // The messages go into a shared cache under a timestamp key, and only that key travels
            // in the intent, so the picker can read them back.
            final long timeStamp = SelectedMessagesCache.getInstance().storeMessages(messages);
            Navigator nav = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            nav.from(activity).to("https://qr.chatapp.example/im/forward.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("im_navigator_from", "msg");
                    intent.putExtra("intent_key_forward_count", messageCount);
                    intent.putExtra("intent_key_im_forward_mode", 5);    //5 for mail
                    intent.putExtra("intent_key_time_stamp", timeStamp);
                    intent.putExtra("intent_key_menu_seed", menuSeed);
                    // A single selected message is also attached directly to the intent as a
                    // Serializable extra.
                    if (messages.size() == 1) {
                        Message message = messages.get(0);
                        intent.putExtra("message", (Serializable) message);
                    }
                    // NEW_TASK is set on the rewritten intent before navigation.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intent;
                }
            });
        }

        // The selection ends right after navigation starts, without waiting for the mail forward,
        // which happens later in the receiver.
        if (manager != null)
            manager.endSelection();
    }

    @Override
    public void applyIcon(ImageView iv) {
        if (iv != null) {
            iv.setImageDrawable(activity.getResources().getDrawable(AppResources11.DrawableIds.message_more_icon_mail));
        }
    }

    @Override
    public void applyLabel(TextView tv) {
        if (tv != null) {
            tv.setText(activity.getText(AppResources11.StringIds.message_more_mail));
        }
    }

    @Override
    public void applyContentDescription(View v) {
        if (v != null) {
            v.setContentDescription(activity.getText(AppResources11.StringIds.message_more_mail));
        }
    }

    @Override
    public void release() {
        // release() must be called to detach the receiver from the local broadcast manager;
        // otherwise it keeps receiving broadcasts.
        unregisterReceiver();
    }

    @Override
    protected String getClickEventName() {
        return "chat_more_mail_click";
    }

}
