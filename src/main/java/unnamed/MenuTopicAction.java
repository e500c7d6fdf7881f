/*
 * Reads the emotion topic id from the message and tells the shared ChatEmotionManager instance
 * that the current topic changed. Nothing happens if the message or the conversation is null.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 开启话题下的评论
 *
 */
public class MenuTopicAction implements ChatMenuHandler {

    @Override
    public void handle(Context context, Conversation cur_conversation, Message message, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        if (message == null || cur_conversation == null) {
            return;
        }
        long topicId = MessageUtils.getEmotionTopicId(message);
        ChatEmotionManager.getInstance().notifyTopicChanged(topicId);
    }

}
