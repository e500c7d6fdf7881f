/*
 * Declares a fetch of the chat recommendation list, delivered to a listener.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.ChatRecommendListObject;

public interface ChatRecommendApi {

    /**
     * 获取聊天推荐
     */
    void fetchRecommendList(DataListener2<ChatRecommendListObject> listener);
}
