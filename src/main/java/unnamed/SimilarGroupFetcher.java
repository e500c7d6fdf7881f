/*
 * Finds group conversations related to a set of members by asking the GroupRecommendationService
 * from ServiceLocator3 and turning the returned ConversationModel list into Conversation objects
 * with the IM engine's ConversationService. Bad input and a missing service are both answered with
 * code "0" and the localized unknown-error text before any request is made. A single instance is
 * created lazily with double-checked locking on a volatile field.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.service.GroupRecommendationService;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SimilarGroupProvider}
 *
 */
public class SimilarGroupFetcher implements SimilarGroupProvider {

    private volatile static SimilarGroupFetcher INSTANCE;

    public static SimilarGroupProvider getInstance() {
        if (INSTANCE == null) {
            synchronized (SimilarGroupFetcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SimilarGroupFetcher();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void getSimilarGroups(List<Long> memberIds, final DataListener2<List<Conversation>> listener) {
        // A null or empty member list is refused rather than sent.
        if (memberIds == null || memberIds.isEmpty()) {
            notifyError(listener, "0", DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.unknown_error));
            return;
        }
        GroupRecommendationService groupRecommendationService = ServiceLocator3.getService(GroupRecommendationService.class);
        if (groupRecommendationService == null) {
            notifyError(listener, "0", DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.unknown_error));
            return;
        }
        MappedListenerCallback<List<ConversationModel>, List<Conversation>> mappedListenerCallback = new MappedListenerCallback<List<ConversationModel>, List<Conversation>>(listener) {
            @Override
            public List<Conversation> transform(List<ConversationModel> conversationModels) {
                // Null or empty results produce null, not an empty list, so listeners must handle
                // null.
                List<Conversation> conversations = null;
                if (conversationModels != null && !conversationModels.isEmpty()) {
                    ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
                    conversations = new ArrayList<Conversation>();
                    for (ConversationModel model : conversationModels) {
                        // Conversations that cannot be built are skipped, so four models with one
                        // unbuildable give three conversations.
                        Conversation conversation = conversationService.buildConversation(model);
                        if (conversation != null) {
                            conversations.add(conversation);
                        }
                    }
                }
                return conversations;
            }
        };
        groupRecommendationService.getSimilarGroups(memberIds, mappedListenerCallback);

    }

    /**
     * Errors are dropped silently when no listener was given.
     */
    private void notifyError(DataListener2 listener, String code, String message) {
        if (listener == null) {
            return;
        }
        listener.onException(code, message);
    }
}
