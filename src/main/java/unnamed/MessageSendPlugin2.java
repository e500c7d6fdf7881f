package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * 自定义消息发送
 */
public abstract class MessageSendPlugin2 implements SinglePlugin {
    /**
     * 可修改/取消后继续向下传递
     */
    public void onSendMessage(Message message, MessageListener3 listener) {
    }
}
