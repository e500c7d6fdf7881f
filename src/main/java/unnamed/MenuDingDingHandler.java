/*
 * Starts a DING from a chat message's menu item through DingSender. It accepts only a message
 * whose status is SENT and whose content is present with a type other than -1. After creating the
 * DING it records a click statistic and sets the "sended_ding_guide" preference to true when the
 * message has a conversation.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * @brief 发起DING
 */
public class MenuDingDingHandler implements ChatMenuHandler {

    @Override
    public void handle(Context ctx, Conversation conv, Message msg, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        if (msg == null) {
            return;
        }
        // Any status other than SENT stops here with a toast. The two content checks below return
        // silently instead.
        if (msg.status() != Message.MessageStatus.SENT) {
            // 未发送
            ToastUtils5.showToast(ResourceIds.StringIds.chat_menu_ding_forbidden);
            return;
        }
        if (msg.messageContent() == null) {
            return ;
        }
        if (msg.messageContent().type() == -1) {
            return ;
        }
        DingSender.createDing(ctx, conv, msg, false);
        StatisticsUtils.trackClick("chat_ding_ding");
        if (msg.conversation() != null) {
            PreferenceUtils2.saveBoolean(DingtalkBase.getInstance().getApplication(), "sended_ding_guide", true);
        }
    }
}
