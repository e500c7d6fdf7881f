/*
 * Contract for group topic emotions and queries. Callers can reply with or recall an emotion, and
 * can query a topic, its emotions and its replies. Each call takes one request object and reports
 * through a typed DataListener2.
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

public interface GroupTopicService {

    /**
     * replyEmotion and recallEmotion use Void listeners, so they report only success or failure.
     */
    void replyEmotion(GroupTopicEmotionReplyObject request, DataListener2<Void> listener);

    void recallEmotion(GroupTopicEmotionRecallObject request, DataListener2<Void> listener);

    void queryEmotions(GroupTopicEmotionQueryObject request, DataListener2<GroupConvTopicEmotionList> listener);

    void queryTopic(GroupTopicQueryObject request, DataListener2<GroupConvTopicModel> listener);

    void queryTopicReplies(GroupTopicReplyQueryObject request, DataListener2<GroupConvTopicReplyList> listener);

}
