/*
 * Contract for a per-message task that reports finished work to a consumer as a type and a
 * message.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

public interface MessageTask {

    void setConsumer(MessageConsumer consumer);

    void stop();

    void start();

    public static interface MessageConsumer {
        void accept(String type, Message message);
    }
}
