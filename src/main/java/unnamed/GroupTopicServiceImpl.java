/*
 * Implements GroupTopicService by forwarding each request to the GroupConvTopicService that
 * ServiceLocator3 returns. Every method follows the same order. A null listener returns silently.
 * A null request gets code "101002" with "PARAMETER_ERR". Otherwise the request is converted with
 * its class's toIdl and the listener is passed on wrapped in a MappedListenerCallback. The reply
 * and recall wrappers return null for their Void results, and the three queries pass the service's
 * models through unchanged.
 */
package unnamed;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionList;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicModel;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyList;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionQueryObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionRecallObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionReplyObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicQueryObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicReplyQueryObject;
import com.alibaba.android.dingtalkim.topic.service.GroupConvTopicService;

public class GroupTopicServiceImpl implements GroupTopicService {

    /**
     * The listener check comes first, so a call with a null listener never reaches the service and
     * a null request then goes unreported.
     */
    @Override
    public void replyEmotion(GroupTopicEmotionReplyObject request, final DataListener2<Void> listener) {
        if (listener == null) {
            return;
        }
        if(request == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }

        GroupConvTopicService groupConvTopicService = ServiceLocator3.getService(GroupConvTopicService.class);
        // toIdl is the request class's static converter; the request is known to be non-null at
        // this point.
        groupConvTopicService.emotionReply(GroupTopicEmotionReplyObject.toIdl(request), new MappedListenerCallback<Void, Void>(listener) {

            @Override
            public Void transform(Void rpcDo) {
                return null;
            }
        });

    }

    /**
     * Same guards as replyEmotion; the converted request goes to emotionRecall.
     */
    @Override
    public void recallEmotion(GroupTopicEmotionRecallObject request, final DataListener2<Void> listener) {
        if (listener == null) {
            return;
        }
        if(request == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }

        GroupConvTopicService groupConvTopicService = ServiceLocator3.getService(GroupConvTopicService.class);
        groupConvTopicService.emotionRecall(GroupTopicEmotionRecallObject.toIdl(request), new MappedListenerCallback<Void, Void>(listener) {

            @Override
            public Void transform(Void rpcDo) {
                return null;
            }
        });

    }

    @Override
    public void queryEmotions(GroupTopicEmotionQueryObject request, final DataListener2<GroupConvTopicEmotionList> listener) {
        if (listener == null) {
            return;
        }
        if(request == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }

        GroupConvTopicService groupConvTopicService = ServiceLocator3.getService(GroupConvTopicService.class);
        // Query results already have the listener's type, so transform returns them as they are.
        groupConvTopicService.getTopicEmotions(GroupTopicEmotionQueryObject.toIdl(request), new MappedListenerCallback<GroupConvTopicEmotionList, GroupConvTopicEmotionList>(listener) {

            @Override
            public GroupConvTopicEmotionList transform(GroupConvTopicEmotionList rpcDo) {
                return rpcDo;
            }
        });
    }

    @Override
    public void queryTopic(GroupTopicQueryObject request, final DataListener2<GroupConvTopicModel> listener) {
        if (listener == null) {
            return;
        }
        if(request == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }

        GroupConvTopicService groupConvTopicService = ServiceLocator3.getService(GroupConvTopicService.class);
        // Fetches the topic model through getTopic and forwards it unchanged.
        groupConvTopicService.getTopic(GroupTopicQueryObject.toIdl(request), new MappedListenerCallback<GroupConvTopicModel, GroupConvTopicModel>(listener) {

            @Override
            public GroupConvTopicModel transform(GroupConvTopicModel rpcDo) {
                return rpcDo;
            }
        });
    }

    @Override
    public void queryTopicReplies(GroupTopicReplyQueryObject request, final DataListener2<GroupConvTopicReplyList> listener) {
        if (listener == null) {
            return;
        }
        if(request == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }

        GroupConvTopicService groupConvTopicService = ServiceLocator3.getService(GroupConvTopicService.class);
        // Replies are fetched through getTopicReplys and forwarded unchanged.
        groupConvTopicService.getTopicReplys(GroupTopicReplyQueryObject.toIdl(request), new MappedListenerCallback<GroupConvTopicReplyList, GroupConvTopicReplyList>(listener) {

            @Override
            public GroupConvTopicReplyList transform(GroupConvTopicReplyList rpcDo) {
                return rpcDo;
            }
        });
    }
}
