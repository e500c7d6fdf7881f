/*
 * Handles the set-reminder menu choice: it refuses unsent messages with a toast and hands any
 * typed message to ChatLaterRemindHelper when running inside an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 设置提醒
 *
 */
public class CreateRemindMenuAction implements ChatMenuHandler {

    @Override
    public void handle(Context context, Conversation conversation, Message msg, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        if (conversation == null || msg == null) {
            return;
        }
        // Only a message whose status is SENT can get a reminder.
        if (msg.status() != Message.MessageStatus.SENT) {
            ToastUtils5.show(StringIds.chat_menu_create_remind_forbidden);
            return;
        }
        // Missing content, or content of type -1, is skipped silently.
        if (context instanceof Activity && msg.messageContent() != null && msg.messageContent().type() != -1) {
            ChatLaterRemindHelper.remindLater((Activity)context, conversation, msg);
        }
    }

}
