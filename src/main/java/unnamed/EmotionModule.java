/*
 * Holds the topic emotion panel and the emotion search center, passes a ChatMessageSender to
 * whichever of them is set, and releases the topic panel on detach.
 */
package unnamed;

import com.alibaba.android.dingtalkim.gifemotion.search.TopicEmotionSearchCenter;

public class EmotionModule extends BaseInputPresenter {
    private TopicEmotionCenter topicPanel;
    private TopicEmotionSearchCenter emotionSearchCenter;

    public TopicEmotionSearchCenter getEmotionSearchCenter() {
        return emotionSearchCenter;
    }

    public void bindMessageSender(ChatMessageSender chatMessageSender) {
        if (topicPanel != null) {
            topicPanel.setChatMessageSender(chatMessageSender);
        }

        if (emotionSearchCenter != null) {
            emotionSearchCenter.setChatMessageSender(chatMessageSender);
        }
    }

    @Override
    public void onDetached() {
        // Only the topic panel is released and nulled here; the search center reference is kept.
        if (topicPanel != null) {
            topicPanel.release();
            topicPanel = null;
        }
    }
}
