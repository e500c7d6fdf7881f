/*
 * Forwards each batch of received plan messages to the plan data center, which filters, stores and
 * broadcasts them off the calling thread.
 */
package unnamed;

import com.alibaba.wukong.im.LuckyTimePlanMsgListener;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class LuckyTimePlanMsgReceiver implements LuckyTimePlanMsgListener {

    @Override
    public void receiver(List<Message> messages) {
        LuckyTimePlanDataCenter.getInstance().saveReceivedPlans(messages);
    }

    @Override
    public void remove(Message message) {

    }
}
