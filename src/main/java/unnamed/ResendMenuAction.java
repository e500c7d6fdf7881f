/*
 * Offers to resend a message after confirmation. The dialog appears only when the message has a
 * conversation with a non-empty id and a messageId of zero or below. Confirming sends the same
 * message object again through a new ChatMessageSender bound to the message's conversation, and
 * cancelling does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 重发
 *
 */
public class ResendMenuAction implements ChatMenuHandler {

    @Override
    public void handle(final Context context, final Conversation conversation, final Message message, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        // Any message with a positive id, or with no conversation id, gets no dialog and no
        // feedback.
        if (null != message && null != message.conversation() && !TextUtils.isEmpty(message.conversation().conversationId()) && message.messageId() <= 0) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
            builder.setMessage(StringIds.chat_message_resend_confirm)
                    .setPositiveButton(StringIds.sure, new DialogInterface.OnClickListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The sender is built from message.conversation(), not from the
                            // conversation argument.
                            ChatMessageSender messageSender = new ChatMessageSender(message.conversation());
                            messageSender.sendMessage(message, false);
                        }
                    }).setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Our job is cancelled, so there is no additional need to act.
                        }
                    }).show();
        }
    }

}
