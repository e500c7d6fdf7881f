/*
 * Creates a task from a sent chat message through DingSender, using the same content guards as the
 * other DING handlers. Two click events are recorded: a plain statistic, and a conversation-scoped
 * event carrying the message id. The "sended_ding_guide" preference is then set when the message
 * has a conversation.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief 发起任务
 */
public class MenuDingTaskHandler implements ChatMenuHandler {

    @Override
    public void handle(Context ctx, Conversation conv, Message msg, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        if (msg == null) {
            return;
        }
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

        DingSender.createTask(ctx, conv, msg);
        StatisticsUtils.trackClick("chat_ding_task");
        // The id is sent as its decimal string, for example messageId 42 becomes "msgId" → "42".
        Map<String,String> params = new HashMap<String, String>();
        params.put("msgId", String.valueOf(msg.messageId()));
        ChatTrackingUtils.trackClickWithProps(conv,"more_task_click", params);
        if (msg.conversation() != null) {
            PreferenceUtils2.saveBoolean(DingtalkBase.getInstance().getApplication(), "sended_ding_guide", true);
        }
    }
}
