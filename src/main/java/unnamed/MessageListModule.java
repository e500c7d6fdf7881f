/*
 * Forwards a message sender and message-list changes to a CelebrateSceneDispatcher, and hides and
 * drops it on detach; every call is skipped while no dispatcher is set.
 */
package unnamed;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.List;

public class MessageListModule extends BaseInputPresenter {
    private CelebrateSceneDispatcher dataHandler;

    public void setMessageSender(ChatMessageSender messageSender) {
        if (dataHandler != null) {
            dataHandler.setMessageSender(messageSender);
        }
    }

    public void onMessagesChanged(List<Message> list, MessageListener.DataType dataType) {
        // A null list is dropped here, so the dispatcher never receives one.
        if (dataHandler != null && list != null) {
            dataHandler.onMessagesChanged(list, dataType);
        }
    }

    @Override
    protected void onDetached() {
        if (dataHandler != null) {
            dataHandler.hide();
            dataHandler = null;
        }
    }
}
