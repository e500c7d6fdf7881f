/*
 * Base for forward tasks. It holds a message and a target conversation, and subclasses implement
 * doSend to deliver them.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public abstract class EncryptForwardTask {
    protected Conversation conversation;
    protected Message message;

    public EncryptForwardTask(Message message, Conversation conversation) {
        this.message = message;
        this.conversation = conversation;
    }

    public void send(Callback<Message> callback) {
        // send always forwards the stored message and conversation, so doSend sees the
        // constructor's values.
        doSend(this.message, this.conversation, callback);
    }

    protected abstract void doSend(Message message, Conversation conversation, Callback<Message> callback);
}
