/*
 * Passes a chat message to a MessageTranslator when the menu item is clicked, only for a non-null
 * Activity context and message. The translator comes from the chat activity itself if the context
 * is a ChatMsgBaseActivity, otherwise from the popup config's helper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class MenuQuoteHandler implements ChatMenuHandler {

    @Override
    public void handle(Context ctx, Conversation conv, Message msg, long menuSeed, MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        // Without a translator from either source, the click does nothing.
        if(ctx != null &&msg != null){
            if(ctx instanceof Activity){
                if(getChatBottomBar(ctx,chatMsgMenuContext) != null) {
                    getChatBottomBar(ctx,chatMsgMenuContext).translate(msg);
                }
            }
        }
    }

    // 优先使用聊天页自身的实例，否则取菜单弹窗提供的实例
    private MessageTranslator getChatBottomBar(Context ctx,MenuPopupConfig chatMsgMenuContext){
        // Stays null when the context is not a ChatMsgBaseActivity and the popup config or its
        // helper is missing.
        MessageTranslator translator = null;
        if(ctx instanceof ChatMsgBaseActivity){
            ChatMsgBaseActivity activity = (ChatMsgBaseActivity)ctx;
            translator = activity.getVoiceTranslateManager();
        }else if(chatMsgMenuContext != null && chatMsgMenuContext.getPopupHelper() != null){
            translator = chatMsgMenuContext.getPopupHelper();
        }
        return translator;
    }
}
