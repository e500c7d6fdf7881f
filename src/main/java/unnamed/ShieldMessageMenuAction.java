/*
 * Shields a message for the current user after a confirm dialog. handle logs a selection event
 * with the user and message ids and then shows the dialog. Its buttons log their own events, and
 * the positive one calls shieldMessage. shieldMessage uses the contact service for types 500, 501
 * and space-ext messages, and Message.shieldMessage otherwise. A progress dialog appears only if
 * the request is still running after 300 ms, which is tracked by the shielding flag shared with
 * the callbacks.
 */
package unnamed;

import unnamed.R.StringIds;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 屏蔽消息 路由
 *
 */
public class ShieldMessageMenuAction implements ChatMenuHandler {

    /**
     * This is created only by the delayed runnable and stays null when every request so far
     * finished within the delay.
     */
    private DDProgressDialog progressDialog;

    /**
     * This is true while a shield request is in flight. It is set before the delayed check and
     * cleared by every callback, so a fast result stops the dialog from appearing.
     */
    private boolean shielding;

    @Override
    public void handle(final Context context, Conversation c, final Message message, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        final String userId;
        final String msgId;
        // When the current user profile is missing, the user id is logged as an empty string.
        if(ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject() != null)
            userId = String.valueOf(ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject().uid);
        else
             userId= "";
        // The ids are worked out before the null checks, so the selection event is logged even
        // when the message is null.
        if(message != null)
             msgId = String.valueOf(message.messageId());
        else
             msgId = "";
        // The same args map is reused by both dialog button events, so all three events carry the
        // same ids.
        final Map<String, String> args = new HashMap<String, String>();
        args.put("user_id", userId);
        args.put("msg_id", msgId);
        //group block message
        ArtifactLocator.getStatistics().ctrlClicked("chat_group_msg_block_selected", args);
        // shieldMessage reads messageContent().type() without checks, so content must be present
        // before the dialog is offered.
        if (context == null || message == null || message.messageContent() == null) {
            return;
        }
        DDAppCompatAlertDialog.Builder sureDialogBuilder = new DDAppCompatAlertDialog.Builder(context);
        sureDialogBuilder.setMessage(DingtalkBase.getInstance().getApplication().getString(StringIds.dt_message_shield_actionsheet_title));
        sureDialogBuilder.setPositiveButton(StringIds.dt_message_shield_tip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              //group block message
                ArtifactLocator.getStatistics().ctrlClicked("chat_group_msg_block_frame_block_btn_click", args);
                shieldMessage(context, message);
            }
        });
        sureDialogBuilder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //group block message
                ArtifactLocator.getStatistics().ctrlClicked("chat_group_msg_block_frame_cancel_btn_click", args);
            }
        });
        sureDialogBuilder.setHelperEnabled(true).setCancelable(true).show();
    }

    private void shieldMessage(final Context context, final Message message){
        int messageType = message.messageContent().type();
        // Only this branch sets the local shield status, and only on success. The other branch's
        // success handler just clears the flag and the dialog.
        if(messageType == 500 || messageType == 501 || MessageUtils.isSpaceExtType(message)) {
            DataListener2 listener = new DataListener2() {
                @Override
                public void onDataReceived(Object data) {
                    shielding = false;
                    dismissProgress();
                    message.updateLocalShieldStatus(1);

                }

                @Override
                public void onProgress(Object data, int progress) {

                }

                @Override
                public void onException(String code, String reason) {
                    shielding = false;
                    dismissProgress();
                    ToastUtils5.show(context.getString(StringIds.dt_message_shield_failed));
                }
            };
            // Without an Activity, the listener is used without the EventButler wrapping.
            if (context != null && context instanceof Activity) {
                listener = ArtifactLocator.getEventButler().newCallback(listener,
                        DataListener2.class, (Activity) context);
            }

            // The flag must be set before showDelayedProgress, so the runnable sees the request as
            // pending.
            shielding = true;
            showDelayedProgress(context);
            ServiceHub.getInstance().getContactService().shieldMessageById(message.messageId(), listener);
        }else{
            Callback<Void> callback = new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    shielding = false;
                    dismissProgress();
                }

                @Override
                public void onProgress(Void data, int progress) {

                }

                @Override
                public void onException(String code, String reason) {
                    shielding = false;
                    dismissProgress();
                    ToastUtils5.show(context.getString(StringIds.dt_message_shield_failed));
                }
            };
            if (context != null && context instanceof Activity) {
                callback = ArtifactLocator.getEventButler().newCallback(callback,
                        Callback.class, (Activity) context);
            }
            shielding = true;
            showDelayedProgress(context);
            message.shieldMessage(callback);
        }

    }

    private void showDelayedProgress(final Context context) {
        // This runs on the main handler after 300 ms. Example: a result at 100 ms clears
        // shielding, so no dialog appears. A result at 500 ms finds the dialog shown and dismisses
        // it.
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shielding) {
                    // A new dialog is made each time the delay expires with a request pending,
                    // replacing any earlier reference in the field.
                    progressDialog = new DDProgressDialog(context);
                    progressDialog.setMessage(context.getString(StringIds.dt_message_shield_progressing));
                    progressDialog.show();
                }
            }
        }, 300);
    }

    private void dismissProgress() {
        // dismiss is called whenever a dialog has ever been created, even if that dialog is
        // already closed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
