/*
 * Opens the group task page for the message's conversation id and message id through ImNavigator.
 * It does nothing when the message or the conversation is null.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class MenuRemoveHandler implements ChatMenuHandler{

    @Override
    public void handle(Context ctx, Conversation conv, Message msg, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        if(msg == null || conv == null || msg == null){
            return ;
        }
        ImNavigator.navToGroupTask(ctx,conv.conversationId(), msg.messageId());
    }

}
