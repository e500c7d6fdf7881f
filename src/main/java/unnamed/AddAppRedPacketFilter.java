/*
 * Chat plugin on BaseChatPlugin whose add-app hook returns false for every AddAppContainer. The
 * constructor only passes the context and conversation to the base class.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.wukong.im.Conversation;

public class AddAppRedPacketFilter extends BaseChatPlugin implements ChatPlugin {
    public AddAppRedPacketFilter(Context context, Conversation conversation) {
        super(context, conversation);
    }

    @Override
    public boolean handleAddApp(AddAppContainer addAppContainer) {
        // nothing is filtered out
        return false;
    }
}
