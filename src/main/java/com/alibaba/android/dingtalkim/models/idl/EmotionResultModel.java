/*
 * Groups several emotion results into one object. It holds the liked emotions, a topic result, hot
 * search words, a red-point version, a GIF emotion icon and the default emotions.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class EmotionResultModel implements Decodable {
    @FieldId(6)
    public DefaultEmotionResultModel defaultEmotion;
    @FieldId(5)
    public GifEmotionIconModel gifEmotionIcon;
    @FieldId(3)
    public HotSearchWordResultModel hotSearchWords;
    @FieldId(4)
    public Long iconRedPointVer;
    @FieldId(1)
    public LikeEmotionResultModel likeEmotion;
    @FieldId(2)
    public TopicResultModel topicResult;

    @Override
    public void decode(int tag, Object obj) {
        // The object-typed cases expect obj to already be an instance of the nested model, or else
        // the cast throws ClassCastException.
        switch (tag) {
            case 1:
                this.likeEmotion = (LikeEmotionResultModel) obj;
                break;
            case 2:
                this.topicResult = (TopicResultModel) obj;
                break;
            case 3:
                this.hotSearchWords = (HotSearchWordResultModel) obj;
                break;
            case 4:
                // Here iconRedPointVer is tag 4, while EmotionVersionModel reads the field of the
                // same name from tag 5.
                this.iconRedPointVer = (Long) obj;
                break;
            case 5:
                this.gifEmotionIcon = (GifEmotionIconModel) obj;
                break;
            case 6:
                this.defaultEmotion = (DefaultEmotionResultModel) obj;
                break;
            default:
                break;
        }
    }
}
