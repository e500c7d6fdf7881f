/*
 * Handles the create-task menu choice by opening ChatLaterRemindHelper's remind action sheet for
 * the message, provided a conversation and message exist and the context is an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 创建任务
 *
 */
public class CreateTaskMenuAction implements ChatMenuHandler {

    @Override
    public void handle(Context context, Conversation conversation, Message msg, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        if (conversation == null || msg == null) {
            return;
        }
        //Check create task availability
        if (!(context instanceof Activity)) {
            return;
        }
        // Missing content, or content of type -1, is skipped with no toast.
        if (msg.messageContent() != null && msg.messageContent().type() != -1) {
            ChatLaterRemindHelper.showRemindActionSheet((Activity)context, conversation, msg);
        }
    }

}
