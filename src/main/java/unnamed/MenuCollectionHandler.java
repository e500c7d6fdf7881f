/*
 * Passes a chat message to the favorite service from the collect menu item, if both the
 * conversation and the message are present. A click event is first logged against the
 * conversation.
 */
package unnamed;

import android.content.Context;

import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class MenuCollectionHandler implements ChatMenuHandler {

    @Override
    public void handle(Context ctx, Conversation conv, Message msg, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        if(conv == null || msg == null){
            return ;
        }
        // The conversation must be non-null here because the tracking call reads it, which the
        // guard above ensures.
        ChatTrackingUtils.trackClick(conv, "more_collection_click");

        FavoriteInterface favoriteInterface = FavoriteInterface.getInterfaceImpl();
        favoriteInterface.favoriteMessage(ctx, msg, conv);
    }
}
