/*
 * Forwards emoticons in two ways: forwardEmotion opens the forward page with the emoticon attached
 * to the intent, and forwardEmotionWithConfirm sends straight to a given conversation. For
 * conversation type 1 it first looks up the other member's profile by parsing the conversation id;
 * for type 2 it builds a title with the member count. Either way it asks the user to confirm
 * unless appendText is non-null. Confirmed and direct sends both go through
 * sendEmotionToConversation, which starts the emoticon message, sends the optional text afterwards
 * and shows a result toast.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * 表情转发管理类
 */
public class EmotionForwarder {
    /**
     * Called by sendEmotionToConversation as soon as the send is started, without waiting for its
     * outcome.
     */
    public interface ForwardConfirmListener {
        public void onConfirm();
    }

    /**
     * Created on first use by getInstance inside a lock on the class.
     */
    private static EmotionForwarder instance = null;

    private EmotionForwarder() {

    }

    public static EmotionForwarder getInstance() {
        if (instance == null) {
            synchronized (EmotionForwarder.class) {
                if (instance == null) {
                    instance = new EmotionForwarder();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when either argument is null. The intent rewriter marks the action as an
     * emoticon send, puts the wrapper in a Serializable extra and sets the new-task flag.
     */
    public void forwardEmotion(Activity context, final EmotionObjectWrapper emotionObject) {
        if (context == null || emotionObject == null) {
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                .from(context).to("https://qr.chatapp.example/im/forward.html",
                new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("android.intent.ding.EXTRA_ACTION_TYPE", "intent_key_send_emotion_action_type");

                        Bundle extras = new Bundle();
                        extras.putSerializable("intent_key_choose_limit_tip", emotionObject);
                        intent.putExtras(extras);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        return intent;
                    }
                });
    }

    public void forwardEmotionWithConfirm(final Activity context, final String emotionPackageId,
                                          final long emotionId, final int emotionType, final String emotionMediaId,
                                          final String emotionAuthMediaId, final Conversation conversation,
                                          String forwardOriginName, final ForwardConfirmListener sendConfirmListener,
                                          final String appendText) {
        // A dead activity ends the call; conversation types other than 1 and 2 also fall through
        // with no action.
        if (!ToastUtils5.isActivityAlive(context)) {
            return;
        }
        // The profile lookup is asynchronous, so onSuccess checks again that the activity is alive
        // before showing a dialog.
        if (conversation.type() == 1) {
            fetchUserProfile(conversation, new com.alibaba.wukong.Callback<UserProfileObject>() {
                @Override
                public void onSuccess(UserProfileObject userProfileObject) {
                    String finalUserName = userProfileObject.nick;
                    // A non-null appendText, even an empty one, skips the dialog and sends at
                    // once; an empty text is then not sent as a follow-up, because
                    // sendEmotionToConversation checks for emptiness.
                    if (appendText != null) {
                        sendEmotionToConversation(conversation, emotionPackageId, emotionId, emotionType,
                                emotionMediaId, emotionAuthMediaId, sendConfirmListener, appendText);
                    } else if (ToastUtils5.isActivityAlive(context)) {
                        // The dialog message is the peer's nickname; the negative button has no
                        // listener, so pressing it just closes the dialog.
                        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
                        builder.setTitle(AppResources11.StringIds.chat_forward_dialog_title)
                                .setPositiveButton(AppResources11.StringIds.chat_forward_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendEmotionToConversation(conversation, emotionPackageId, emotionId, emotionType,
                                                emotionMediaId, emotionAuthMediaId, sendConfirmListener, appendText);
                                    }
                                })
                                .setNegativeButton(AppResources11.StringIds.chat_forward_no, null)
                                .setMessage(finalUserName).show();
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    // A failed lookup only shows the reason as a toast, and nothing is sent.
                    ToastUtils5.showToast(reason);
                }

                @Override
                public void onProgress(UserProfileObject userProfileObject, int i) {
                }
            });
        } else if (conversation.type() == 2) {
            if (appendText != null) {
                sendEmotionToConversation(conversation, emotionPackageId, emotionId, emotionType,
                        emotionMediaId, emotionAuthMediaId, sendConfirmListener, appendText);
            } else {
                // With 12 members and the count not hidden, the title becomes the conversation
                // title followed by "(", the member_count string for 12, and ")".
                String finalTitle = conversation.title();
                if (conversation.type() == 2 && conversation.totalMembers() > 0 && !ConversationUtils.isMemberCountHidden(conversation)) {
                    finalTitle = TextHelper.concat(finalTitle, "(", context.getString(AppResources11.StringIds.member_count, String.valueOf(conversation.totalMembers())), ")");
                }
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
                builder.setTitle(AppResources11.StringIds.chat_forward_dialog_title)
                        .setPositiveButton(AppResources11.StringIds.chat_forward_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sendEmotionToConversation(conversation, emotionPackageId, emotionId, emotionType,
                                        emotionMediaId, emotionAuthMediaId, sendConfirmListener, appendText);
                            }
                        })
                        .setNegativeButton(AppResources11.StringIds.chat_forward_no, null)
                        .setMessage(finalTitle).show();
            }
        }
    }

    /**
     * Builds a sender for the conversation and registers its result listener before starting the
     * emoticon send, so the send's result reaches that listener.
     */
    private void sendEmotionToConversation(final Conversation conversation, String emotionPackageId, long emotionId,
                                           int emotionType, String emotionMediaId, String emotionAuthMediaId,
                                           final ForwardConfirmListener sendConfirmListener, final String appendText) {
        ChatMessageSender messageSender = new ChatMessageSender(conversation);
        messageSender.setListener(new ChatMessageSender.SendListener() {
            @Override
            public void onSent(Message message) {
                // The follow-up text goes out after both success and failure of the emoticon,
                // through a new sender with no listener, so its own result is not reported.
                if (!TextUtils.isEmpty(appendText)) {
                    ChatMessageSender sender = new ChatMessageSender(conversation);
                    sender.sendTextPlain(appendText, (Map) null);
                }

                ToastUtils5.showToast(AppResources11.StringIds.send_success);
            }

            @Override
            public void onFailed(Message message, String code, String reason) {
                if (!TextUtils.isEmpty(appendText)) {
                    ChatMessageSender sender = new ChatMessageSender(conversation);
                    sender.sendTextPlain(appendText, (Map) null);
                }

                ToastUtils5.showToast(AppResources11.StringIds.send_fail);
            }

            @Override
            public void onProgress3(Message message, int i) {

            }
        });
        messageSender.sendLegacyEmotion(emotionPackageId, emotionId, emotionType, emotionMediaId, emotionAuthMediaId, null);
        // onConfirm does not wait for onSent or onFailed; it runs as soon as sendLegacyEmotion
        // returns.
        if (sendConfirmListener != null) {
            sendConfirmListener.onConfirm();
        }
    }

    /**
     * Finds the other participant's uid from the conversation id and fetches that user's profile,
     * passing the results to the Callback; a null conversation returns without calling back.
     */
    private void fetchUserProfile(Conversation conversation, com.alibaba.wukong.Callback<UserProfileObject> callback) {
        if (conversation == null) {
            return;
        }
        long uid = 0L;
        String conversationId = conversation.conversationId();
        // The id is split on ':' and the uid is taken from the first part unless that part is the
        // current user's uid, in which case the second part is used: for id "100:200" and current
        // uid 100 the lookup uses 200, and for current uid 300 it uses 100.
        String[] uidArray = conversationId.split(":");
        if (uidArray[0].equals(String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()))) {
            uid = Long.parseLong(uidArray[1]);
        } else {
            uid = Long.parseLong(uidArray[0]);
        }

        final com.alibaba.wukong.Callback<UserProfileObject> finalCallback = callback;
        // Profile data and errors are passed unchanged to the callback; progress is ignored.
        ContactInterface.getInterfaceImpl().getUserProfile(uid, new DataListener2<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject data) {
                finalCallback.onSuccess(data);
            }

            @Override
            public void onProgress(Object id, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                finalCallback.onException(code, reason);
            }
        });
    }
}
