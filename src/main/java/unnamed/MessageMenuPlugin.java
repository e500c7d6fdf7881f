/*
 * Plugin contract adding one message menu item and its click handler; its builder gets a context
 * exposing the activity and the message.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public interface MessageMenuPlugin {

    interface MenuContext {

        Activity getActivity();

        Message getMessage();

    }

    interface MenuBuilder extends PluginFactory<MenuContext, MessageMenuPlugin> {
    }

    MenuItem2 getMenuItem();

    interface ClickHandler {
        /**
         * Gets the context, conversation, message, a start time, the open popup and the clicked
         * item in one call.
         */
        public boolean handleClick(Context activity, Conversation conversation, Message msg, long startTime, MenuPopup popup, MenuItem2 item);
    }

    ClickHandler getClickHandler();

}
