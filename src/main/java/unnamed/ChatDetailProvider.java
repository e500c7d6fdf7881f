/*
 * Contract for a chat detail source: conversation title, detail model, a message listener, and an
 * opaque payload stored and returned as Object.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.wukong.im.Message;

public interface ChatDetailProvider {

    String getConversationTitle();

    void setPayload(Object payload);

    void setMessageListener(DataCallback<Message> listener);

    ChatDetailModel getDetailModel();

    Object getPayload();

}
