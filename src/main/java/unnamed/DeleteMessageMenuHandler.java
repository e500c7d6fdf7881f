/*
 * Menu action that asks for confirmation before deleting a message. The tracking event fires while
 * the dialog is built, before the user chooses. Confirming cancels pending encoding for an offline
 * or sending message of type 202 or 254, then deletes the message; cancelling does nothing
 * further.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class DeleteMessageMenuHandler implements ChatMenuHandler {

    @Override
    public void handle(Context context, Conversation conversation, final Message message, long atSeed, MenuPopupConfig chatMsgMenuContext, final MenuItem2 menuObject) {
        if (message != null) {
            Map<String, String> property = new HashMap<>();
            // Conversations whose tag is 16 get an extra tracking property.
            if (conversation != null && conversation.tag() == 16L) {
                property.put("isretail", String.valueOf(true));
            }
            ArtifactLocator.getStatistics().ctrlClicked("chat_delete_success", property);
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
            builder.setMessage(AppResources11.StringIds.dt_msg_delete_confirm)
                    .setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel pending encoding of an unsent media message before deleting it
                            if (message.status() == Message.MessageStatus.OFFLINE || message.status() == Message.MessageStatus.SENDING) {
                                if (message.messageContent() != null
                                        && (message.messageContent().type() == 202 || message.messageContent().type() == 254)) {
                                    // Pending encoding is looked up by messageId.
                                    VideoEncodeController.getInstance().cancelEncodeById(message.messageId());
                                }
                            }
                            // Deletion gets a null callback, so its result is not observed here.
                            message.delete(null);
                        }
                    })
                    .setNegativeButton(AppResources11.StringIds.cancel, new DialogInterface.OnClickListener() {
                        // Empty listener: cancelling adds nothing beyond the dialog's own button
                        // handling.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

}
