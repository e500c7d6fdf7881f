/*
 * Fetches chat recommendations from the located ChatRecommendService. Each ChatRecommendResult is
 * converted with ChatRecommendListObject.fromIdl before the listener receives it.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.ChatRecommendListObject;
import com.alibaba.android.dingtalkim.models.idl.ChatRecommendResult;
import com.alibaba.android.dingtalkim.models.idl.service.ChatRecommendService;

public class ChatRecommendApiImpl implements ChatRecommendApi {


    @Override
    public void fetchRecommendList(DataListener2<ChatRecommendListObject> listener) {

        ChatRecommendService service = ServiceLocator3.getService(ChatRecommendService.class);

        // The wrapper carries the caller's listener; the conversion in transform is the only step
        // it adds.
        MappedListenerCallback<ChatRecommendResult, ChatRecommendListObject> idlListener = new MappedListenerCallback<ChatRecommendResult,ChatRecommendListObject>(listener) {
            @Override
            public ChatRecommendListObject transform(ChatRecommendResult idlObject) {
                return ChatRecommendListObject.fromIdl(idlObject);
            }
        };

        service.getChatRecommend(idlListener);

    }
}
