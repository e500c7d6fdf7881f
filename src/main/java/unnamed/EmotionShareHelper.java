/*
 * Shares a whole emoticon package in one of two ways. shareEmotion opens the forward page with the
 * package id, the description and a share delegate in the intent. The other path posts the package
 * to a known conversation as a link message: showShareDialog looks up the package, then sends at
 * once when appendText is non-null, or shows a dialog with the icon, the short description and an
 * input for an extra message. sendEmotionPackage posts the link on a chat sender thread; once that
 * send reports back, it sends the extra text and calls the listener's onComplete.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.imtools.EmotionShareDelegate;
import com.alibaba.android.dingtalkim.imtools.EmotionShowUtils;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * 表情分享帮助类
 */
public class EmotionShareHelper {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile EmotionShareHelper instance = null;

    /**
     * onComplete fires after the link send reports either success or failure; onCancel fires only
     * when the dialog's cancel button is pressed.
     */
    public interface ShareDialogListener {
        public void onComplete();

        public void onCancel();
    }

    private EmotionShareHelper() {

    }

    public static EmotionShareHelper getInstance() {
        if (instance == null) {
            synchronized (EmotionShareHelper.class) {
                if (instance == null) {
                    instance = new EmotionShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * This path opens the forward page instead of sending directly. A fresh EmotionShareDelegate
     * travels as a Serializable extra, and the intent carries the new-task flag.
     */
    public void shareEmotion(Activity context, final String emotionPackageId, final String fullDesc) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                .from(context).to("https://qr.chatapp.example/im/forward.html",
                new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("android.intent.ding.EXTRA_ACTION_TYPE", "intent_key_share_emotion_action_type");
                        intent.putExtra("intent_key_emotion_package_id", emotionPackageId);
                        intent.putExtra("intent_key_emotion_package_full_desc", fullDesc);
                        Bundle extras = new Bundle();
                        EmotionShareDelegate delegate = new EmotionShareDelegate();
                        extras.putSerializable("intent_key_emotion_share_delegate", delegate);
                        intent.putExtras(extras);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        return intent;
                    }
                });
    }

    public void showShareDialog(Activity context, long emotionPackageId, final String emotionPakcageFullDesc,
                                Conversation conversation, ShareDialogListener shareDialogListener,
                                final String appendText) {
        // A dead activity or an unknown package id ends the call without calling either listener
        // method.
        if (!ToastUtils5.isActivityAlive(context)) {
            return;
        }

        final EmotionPackageObject emotionPackageObject = EmotionManager.getInstance().getPackage(emotionPackageId);
        if (emotionPackageObject == null) {
            return;
        }

        // A non-null appendText, including the empty string, bypasses the dialog; an empty one
        // then produces no extra message.
        if (appendText != null) {
            sendEmotionPackage(emotionPackageObject, emotionPakcageFullDesc, appendText, conversation, shareDialogListener);
        } else {
            View dialogView = LayoutInflater.from(context).inflate(AppResources11.LayoutIds.dialog_share_emotion_package, null);
            ImageView ivEmotionThumbnail = (ImageView) dialogView.findViewById(AppResources11.ViewIds.iv_emotion_thumbnail);
            TextView tvEmotionPackageDesc = (TextView) dialogView.findViewById(AppResources11.ViewIds.tv_emotion_package_desc);
            final EditText editExtraMessage = (EditText) dialogView.findViewById(AppResources11.ViewIds.edit_extra_message);
            tvEmotionPackageDesc.setText(emotionPackageObject.shortDesc);
            EmotionShowUtils.showEmotionPackageIcon(null, ivEmotionThumbnail, emotionPackageId);

            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
            builder.setTitle(emotionPackageObject.name);
            builder.setView(dialogView);
            builder.setNegativeButton(context.getResources().getString(AppResources11.StringIds.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (shareDialogListener != null) {
                        shareDialogListener.onCancel();
                    }
                }
            });
            builder.setPositiveButton(context.getResources().getString(AppResources11.StringIds.dt_im_emotion_share_emotion_package_send),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The typed text is read only when send is pressed and becomes the
                            // extra message; if left blank, no extra message is sent.
                            final String extraMessage = editExtraMessage.getText().toString();
                            sendEmotionPackage(emotionPackageObject, emotionPakcageFullDesc, extraMessage, conversation, shareDialogListener);
                        }
                    });
            // Not cancelable, so back presses and outside touches do not dismiss it; the two
            // buttons remain as exits.
            builder.setCancelable(false);
            AlertDialog dialog1 = builder.create();
            builder.show();
            int width = ToastUtils5.getScreenWidth((Context) context);
            WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
            // Integer division runs first: a 1080-pixel screen gives 1080 / 8 = 135, and 135 * 7 =
            // 945 pixels.
            lp.width = width / 8 * 7;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            dialog1.getWindow().setAttributes(lp);
        }
    }

    /**
     * Registers result handling before shareToChat starts the send; success and failure differ
     * only in the toast text.
     */
    private void sendEmotionPackage(EmotionPackageObject emotionPackageObject, final String emotionPackageFullDesc,
                                    final String extraMessage, final Conversation conversation,
                                    final ShareDialogListener shareDialogListener) {
        ChatMessageSender messageSender = new ChatMessageSender(conversation);
        messageSender.setListener(new ChatMessageSender.SendListener() {
            @Override
            public void onSent(Message message) {
                ToastUtils5.showToast(AppResources11.StringIds.share_success);
                // The extra text follows the link whether or not the link was delivered; it is
                // skipped for a null conversation or empty text.
                if (conversation != null && !TextUtils.isEmpty(extraMessage)) {
                    sendExtraMessage(conversation, extraMessage);
                }
                if (shareDialogListener != null) {
                    shareDialogListener.onComplete();
                }
            }

            @Override
            public void onFailed(Message message, String code, String reason) {
                ToastUtils5.showToast(AppResources11.StringIds.share_fail);
                if (conversation != null && !TextUtils.isEmpty(extraMessage)) {
                    sendExtraMessage(conversation, extraMessage);
                }
                if (shareDialogListener != null) {
                    shareDialogListener.onComplete();
                }
            }

            @Override
            public void onProgress3(Message message, int i) {

            }
        });

        shareToChat(messageSender, emotionPackageObject, emotionPackageFullDesc);
    }

    /**
     * Builds the package link on the calling thread and hands the send to a worker thread, so the
     * result comes back through the listener set in sendEmotionPackage.
     */
    private void shareToChat(final ChatMessageSender chatMessageSender,
                             final EmotionPackageObject emotionPackageObject,
                             final String emotionPackageFullDesc) {

        // The link points at the package page, keyed by packageId.
        final String emotionShareUrl = "https://qr.chatapp.example/page/emotion?pkgId=" + emotionPackageObject.packageId;

        com.alibaba.doraemon.threadpool.Thread task = getQueueThread();
        task.start(new Runnable() {
            @Override
            public void run() {
                // The icon media id is turned into an HTTP URL on the worker thread, then sent as
                // a link with the package name as the title and the full description as the body.
                String picUrl = MediaIdUtils.toHttpUrl(emotionPackageObject.iconMediaId);
                chatMessageSender.sendLinkMessage(emotionShareUrl, emotionPackageObject.name, emotionPackageFullDesc, picUrl, false);
            }
        });
    }

    /**
     * Sends plain text on its own sender thread with a new sender and no listener, so its outcome
     * is not observed.
     */
    private void sendExtraMessage(final Conversation conversation, final String extraMsg) {
        final ChatMessageSender mMessageSender = new ChatMessageSender(conversation);
        com.alibaba.doraemon.threadpool.Thread task = getQueueThread();
        task.start(new Runnable() {
            @Override
            public void run() {
                mMessageSender.sendTextPlain(extraMsg, (Map) null);
            }
        });
    }

    /**
     * The link send and the extra-text send each take a thread from this factory.
     */
    private com.alibaba.doraemon.threadpool.Thread getQueueThread() {
        return ChatUtil.createChatMsgSenderThread();
    }
}
