package unnamed;

import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a chat record detail, one a message in the given order (null messages skipped);
 * null for no messages, as ChatDetailModel.toMessageList answers the other way.
 */
public class ChatDetailModelBuilder {

    public static List<ChatDetailModel> build(List<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        List<ChatDetailModel> models = new ArrayList<>(messages.size());
        for (Message message : messages) {
            if (message != null) {
                models.add(new ChatDetailModel(message));
            }
        }
        return models;
    }
}
