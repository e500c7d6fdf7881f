/*
 * Contract for pre-download events: MessageListener2 callbacks, lists of task entities, and
 * updates to a message, a conversation or a batch of messages, each argument possibly null.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkim.predownload.db.TaskEntity;
import com.alibaba.doraemon.common.IConsumer;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * 对预下载的监听
 */
public interface PreDownloadListener extends MessageListener2, IConsumer<List<TaskEntity>> {

    void onMessageUpdated(@Nullable String cid, @Nullable Message message);

    void onConversationUpdated(@Nullable Conversation conversation);

    void onMessagesUpdated(@Nullable List<Message> messages);
}
