/*
 * Menu action that copies the URL of a linked-content message to the clipboard and shows the
 * copy-success text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

class CopyLinkMenuHandler implements ChatMenuHandler {
    @Override
    public void handle(Context context, Conversation conversation, Message message, long menuSeed, MenuPopupConfig chatMsgMenuContext, final MenuItem2 menuObject) {
        // A null context, conversation or message ends the action silently.
        if (context == null || conversation == null || message == null) {
            return;
        }

        MessageContent messageContent = message.messageContent();
        // 102: linked content
        if (messageContent == null || messageContent.type() != 102
                || !(messageContent instanceof MessageContent.LinkedContent)) {
            return;
        }

        MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) messageContent;
        String copiedContent = linkedContent.url();
        // An empty URL copies nothing and shows no toast.
        if (!TextUtils.isEmpty(copiedContent)) {
            ClipboardUtil.copy(context, copiedContent, AppContextHolder.getAppContext().getString(AppResources11.StringIds.chat_copy_is_success));
        }
    }
}
