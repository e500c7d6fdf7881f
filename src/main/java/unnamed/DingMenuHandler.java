/*
 * Menu action that opens the ding menu for a sent message after tracking the click, and shows a
 * toast instead for a message that is not yet sent.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class DingMenuHandler implements ChatMenuHandler {

    @Override
    public void handle(Context context, Conversation conversation, Message message, long atSeed, MenuPopupConfig chatMsgMenuContext, final MenuItem2 menuObject) {
        if (message != null) {
            ChatTrackingUtils.trackClick(conversation, "more_ding_click");
            // Only SENT messages may be dinged.
            if (message.status() != Message.MessageStatus.SENT) {
                ToastUtils5.showToast(AppResources11.StringIds.chat_menu_ding_forbidden);
                return;
            }
            // Missing content or type -1 opens nothing; after opening, the guide preference is set
            // only when the message has a conversation.
            if (message.messageContent() != null && message.messageContent().type() != -1) {
                DingSender.showDingMenu(context, conversation, message);
                if (message.conversation() != null) {
                    PreferenceUtils2.putBoolean(AppContextHolder.getAppContext(), "sended_ding_guide", true);
                }
            }
        }
    }

}
