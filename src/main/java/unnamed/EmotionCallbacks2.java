/*
 * Declares two nested callback contracts with no behaviour of their own. EmotionListener receives
 * emotion-icon, media-id, topic and emotion results and exposes enabled and loading state.
 * TopicListener supplies topic data by id and reacts to load, error, empty, retry, clear, dismiss
 * and refresh events.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.TopicDataObject;
import com.alibaba.android.dingtalkim.models.TopicEmotionObject;

import java.util.List;

public interface EmotionCallbacks2 {
    public static interface EmotionListener {
        void onEmotionIconResult(EmotionIcon emotionIcon);

        void onMediaIdResult(String mediaId);

        void onTopicsLoaded(List<TopicDataObject> topics);

        boolean isLoading();

        void onEmotionsLoaded(List<TopicEmotionObject> emotions);

        void setEnabled(boolean enabled);

        void setLoading(boolean loading);
    }

    public static interface TopicListener {
        /**
         * The only TopicListener member that returns data; callers look a topic up by its numeric
         * id.
         */
        TopicDataObject getTopicData(long id);

        void onTopicLoaded(TopicDataObject topicDataObject);

        void onEmotionLoaded(TopicEmotionObject topicEmotionObject);

        void onError();

        void onEmpty();

        void onRetry();

        void onClear();

        void onDismiss();

        void onRefresh();
    }
}
