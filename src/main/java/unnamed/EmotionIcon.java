/*
 * Maps an EmotionIconResultModel into a plain holder with its topic id and media id, returning
 * null for a null model.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.EmotionIconResultModel;

public class EmotionIcon {
    public long topicId;
    public String authMediaId;
    public long extraValue;

    public static EmotionIcon fromModel(EmotionIconResultModel emotionIconResultModel) {
        EmotionIcon emotionIcon = null;
        if (emotionIconResultModel != null) {
            emotionIcon = new EmotionIcon();
            // The model's boxed topicId is turned into a primitive long through
            // NumberParser.unbox.
            emotionIcon.topicId = NumberParser.unbox(emotionIconResultModel.topicId);
            emotionIcon.authMediaId = emotionIconResultModel.authMediaId;
        }
        return emotionIcon;
    }
}
