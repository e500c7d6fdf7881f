/*
 * Creates a meeting from a chat message's menu item through DingSender. It uses the same guards as
 * the DING handler: the message must be SENT and have content whose type is not -1. Afterwards it
 * records "chat_ding_meeting" and sets the "sended_ding_guide" preference when the message has a
 * conversation.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Ding会议 菜单项点击处理实现类
 */
public class MenuDingMeetingHandler implements ChatMenuHandler {

    @Override
    public void handle(Context ctx, Conversation conv, Message msg, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        if (msg == null) {
            return;
        }
        // Only unsent messages get feedback. Missing content or type -1 end without any message to
        // the user.
        if (msg.status() != Message.MessageStatus.SENT) {
            // 未发送
            ToastUtils5.showToast(ResourceIds.StringIds.chat_menu_ding_forbidden);
            return;
        }
        if (msg.messageContent() == null) {
            return ;
        }
        if (msg.messageContent().type() == -1){
            return ;
        }
        DingSender.createMeeting(ctx, conv, msg);
        StatisticsUtils.trackClick("chat_ding_meeting");
        if (msg.conversation() != null) {
            PreferenceUtils2.saveBoolean(DingtalkBase.getInstance().getApplication(), "sended_ding_guide", true);
        }
    }
}
