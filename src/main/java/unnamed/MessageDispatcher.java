package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

/**
 * 图片预下载分发逻辑
 */
public class MessageDispatcher {

    private MessageDispatcher(){}

    // only the image process events 3, 8 and 6 are forwarded to the consumer
    public static void dispatch(int status, MessageTask.MessageConsumer messageConsumer
            , String type, Message message){
        // Other statuses are dropped, as are calls with no consumer, an empty type or a null
        // message.
        if (status == 3
                || status == 8
                || status == 6){

            if (messageConsumer != null && !TextUtils.isEmpty(type) && message != null) {
                messageConsumer.accept(type, message);
            }
        }
    }
}
