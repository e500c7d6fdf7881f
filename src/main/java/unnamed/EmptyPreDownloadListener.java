/*
 * Implements the pre-download listener with empty update callbacks. Only accept does anything: it
 * forwards the task list to onUnDownloadedTasks, which is empty here and can be overridden by a
 * subclass that wants the un-downloaded tasks.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkim.predownload.db.TaskEntity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class EmptyPreDownloadListener implements PreDownloadListener {

    @Override
    public void onMessageUpdated(@Nullable String conversationId, @Nullable Message earliest) {

    }

    @Override
    public void onMessagesUpdated(@Nullable List<Message> messages) {

    }

    @Override
    public void onConversationUpdated(@Nullable Conversation conversation) {

    }

    @Override
    public void accept(List<TaskEntity> o) {
        onUnDownloadedTasks(o);
    }

    /**
     * Receives the list exactly as accept was given it, with no null or empty check.
     */
    public void onUnDownloadedTasks(List<TaskEntity> maps) {

    }
}
