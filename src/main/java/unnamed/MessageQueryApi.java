/*
 * Declares a query that takes a ConversationEntry and delivers a list of Message.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * 消息查询接口
 */
public interface MessageQueryApi {

    void queryMessages(ConversationEntry params, DataListener2<List<Message>> listener);



}
