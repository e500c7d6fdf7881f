/*
 * Handler for menu items that must be occupied by a handler but need no click handling; handle
 * performs no action for any arguments.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 对于某些菜单项需要占用但无需处理点击事件
 */
public class MenuEmptyHandler implements ChatMenuHandler{

    @Override
    public void handle(Context ctx, Conversation conv, Message msg, long menuSeed,
                       MenuPopupConfig chatMsgMenuContext, MenuItem2 chatMsgMenuObject) {
        if(ctx instanceof Activity){

        }
    }
}
