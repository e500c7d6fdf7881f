/*
 * Forwards file messages through an encrypted-forward task. Messages that MessageHelper does not
 * support fall back to the parent's broadcast forwarding. Supported messages are forwarded either
 * directly or after a decryption confirmation dialog. A loading indicator is shown while the task
 * runs. On success, optional appended text is sent, a toast is shown and the page is finished. On
 * failure, the error is only logged.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import unnamed.AppResources11;
import unnamed.ChatMessageSender;
import unnamed.EncryptForwardTask;
import unnamed.ForwardEncryptHelper;
import unnamed.ForwardTaskFactory;
import unnamed.MessageHelper;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class OpenEncryptFileForwardHandler extends MessageForwardHandler {

    public OpenEncryptFileForwardHandler(String messageId, String corpId, long menuSeed, Message message, int messageCount, String cid, int forwardType) {
        super(messageId, corpId, menuSeed, message, messageCount, cid, forwardType);
    }

    @Override
    public void send2ConversationsImpl(final DingtalkBaseActivity activity, final Conversation conversation) {
        if(!MessageHelper.getInstance().isSupportedMessage(mMessage)){
            super.send2ConversationsImpl(activity,conversation);
            return;
        }

        // The dialog is needed only when the config flag is on and forwardEncryptedMessage returns
        // false. For example, with the flag off, the message is forwarded directly.
        boolean needShowDecryptionDialog = IMInterface.getInterfaceImpl().getConfigModel().forwardConfig.showDecryptDialogEnabled &&
                !ForwardEncryptHelper.forwardEncryptedMessage(conversation,mMessage);

        if (!needShowDecryptionDialog) {
            forwardOpenEncryptFile(activity,conversation,mMessage);
            return;
        }

        ForwardEncryptHelper.showEncryptForwardDialog(activity, new ForwardEncryptHelper.OnForwardConfirmListener() {
            @Override
            public void onDecision(boolean forward) {
                // Declining in the dialog does nothing, so the handler stays on the current page.
                if (forward) {
                    forwardOpenEncryptFile(activity,conversation,mMessage);
                }
            }
        });
    }

    private void forwardOpenEncryptFile(final Activity activity, final Conversation conversation, Message message) {
        // Missing input returns silently, with no loading shown and no error logged.
        if(message == null || message.messageContent() == null || conversation == null){
            return;
        }
        EncryptForwardTask task = ForwardTaskFactory.create(message, conversation);
        // When the factory has no task for this message and conversation, error 1001 is logged and
        // nothing is sent.
        if (task == null) {
            TraceLogger2.logErrorByTag("im", TextHelper.concat(String.valueOf(1001), ", invalid content type"));
            return;
        }

        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity)activity).showDefaultLoading();
        }

        task.send(new Callback<Message>() {
            @Override
            public void onSuccess(Message data) {
                // The loading indicator is dismissed in both outcomes, and only when the activity
                // can show one.
                if (activity instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity)activity).dismissLoading();
                }

                // Appended text goes to the same conversation only after the file succeeded, and
                // only when it is non-empty.
                if (!TextUtils.isEmpty(mAppendText)) {
                    sendText(new ChatMessageSender(conversation));
                }

                ToastUtils5.showToast(AppResources11.StringIds.space_send_success);
                finishCurrentPage();
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                if (activity instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity)activity).dismissLoading();
                }

                // On failure the page stays open and no toast is shown.
                TraceLogger2.logErrorByTag("im", TextHelper.concat(errorCode, ", ", errorMessage));
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
    }
}
