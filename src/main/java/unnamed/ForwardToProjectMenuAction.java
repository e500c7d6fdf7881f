/*
 * Forwards a chat message to a project through ContactInterface. The project id comes from the
 * conversation's extension map under "projectId", and the corp id comes from ConversationUtils.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Map;

public class ForwardToProjectMenuAction implements ChatMenuHandler {

    @Override
    public void handle(final Context context, final Conversation conversation, final Message message, final long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        if (conversation == null || message == null) {
            return;
        }
        Map<String,String> extMap = conversation.extension();
        String projectId = null;
        String corpId = null;
        // Without an extension map, both ids stay null and the forward is still requested with
        // nulls. corpId is only looked up when the map exists.
        if(extMap != null){
            projectId = extMap.get("projectId");
            corpId = ConversationUtils.getCorpIdOfConversation(conversation);
        }
        //转发消息到Project
        ContactInterface.getInterfaceImpl().forwardMessageToProject(corpId, projectId, message, context);
    }

}
