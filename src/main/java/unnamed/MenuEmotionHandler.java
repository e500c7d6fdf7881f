/*
 * Replies to a chat message with an emotion chosen from the menu. The emotion's display name is
 * taken from the MenuIconModel in the menu item's extra. It is sent through
 * GroupTopicUtils.replyEmotion, recorded as a recent emotion, and tracked with the name as a
 * property.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情处理类
 */
public class MenuEmotionHandler implements ChatMenuHandler {

    @Override
    public void handle(Context ctx, Conversation conv, Message msg, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        // Without a MenuIconModel extra there is no emotion name, so nothing is sent or recorded.
        if (ctx == null || chatMsgMenuObject == null || !(chatMsgMenuObject.extra instanceof MenuIconModel)) {
            return;
        }
        MenuIconModel menuIconModel = (MenuIconModel) chatMsgMenuObject.extra;
        String icon = menuIconModel.getDisplayName();
        GroupTopicUtils.replyEmotion(msg, icon);
        ChatMenuEmotions.recordRecentEmotion(icon);
        Map<String, String> param = new HashMap<>();
        param.put("name",icon);
        ChatTrackingUtils.trackClickWithProps(conv,"more_emotion",param);
    }
}
