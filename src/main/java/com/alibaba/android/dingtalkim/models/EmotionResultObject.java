/*
 * Aggregates everything an emotion sync returns: like emotions, topic packages, hot search words,
 * the icon red point version, the gif package icon and the dynamic default emotion package. It can
 * be stored through Java or fastjson serialization. fromIdl converts each part through its own
 * type's converter. copy builds a new holder by copying each part that is present.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.EmotionResultModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.LikeEmotions;
import unnamed.NumberParser;

public class EmotionResultObject implements Serializable {
    private static final long serialVersionUID = 8605354834693150456L;
    /**
     * 点赞表情info
     */
    @JSONField(name = "likeEmotionObject")
    public LikeEmotions         likeEmotionObject;

    /**
     * 主题包结果
     */
    @JSONField(name = "topicResultObject")
    public TopicResultObject  topicResultObject;

    /**
     * 热搜词
     */
    @JSONField(name = "hotSearchWordObject")
    public HotSearchWordResultObject hotSearchWords;

    /**
     * 图标红点版本号
     */
    @JSONField(name = "iconRedPointVer")
    public long    iconRedPointVer;

    /**
     * gif表情包icon
     */
    @JSONField(name = "gifEmotionIcon")
    public GifEmotionIconObject gifEmotionIcon;

    /**
     * 动态默认表情包
     */
    @JSONField(name = "defaultEmotion")
    public DynamicDefaultEmotionObject defaultEmotion;

    /**
     * Returns null for a null model. Each part is handed to its own converter, so a part missing
     * from the model becomes whatever that converter returns for null input; for the hot search
     * words, gif icon and default emotion that is null.
     */
    public static EmotionResultObject fromIdl(EmotionResultModel emotionResultModel) {
        if (emotionResultModel == null) {
            return null;
        }

        EmotionResultObject emotionResultObject = new EmotionResultObject();
        emotionResultObject.likeEmotionObject = LikeEmotions.fromModel(emotionResultModel.likeEmotion);
        emotionResultObject.topicResultObject = TopicResultObject.fromIdl(emotionResultModel.topicResult);
        emotionResultObject.hotSearchWords = HotSearchWordResultObject.fromIdl(emotionResultModel.hotSearchWords);
        emotionResultObject.iconRedPointVer = NumberParser.parseLong(emotionResultModel.iconRedPointVer);
        emotionResultObject.gifEmotionIcon = GifEmotionIconObject.fromIdl(emotionResultModel.gifEmotionIcon);
        emotionResultObject.defaultEmotion = DynamicDefaultEmotionObject.fromIdl(emotionResultModel.defaultEmotion);

        return emotionResultObject;
    }

    /**
     * Null parts stay null in the copy rather than being created. Each present part is copied by
     * its own copy method, so how deep the copy goes depends on that method; the default emotion
     * copy, for one, still shares its emotion list with this holder.
     */
    public EmotionResultObject copy() {
        EmotionResultObject emotionResultObject = new EmotionResultObject();
        if (this.likeEmotionObject != null) {
            emotionResultObject.likeEmotionObject = this.likeEmotionObject.copy();
        }
        if (this.topicResultObject != null) {
            emotionResultObject.topicResultObject = this.topicResultObject.copy();
        }
        if (this.hotSearchWords != null) {
            emotionResultObject.hotSearchWords = this.hotSearchWords.copy();
        }
        emotionResultObject.iconRedPointVer = this.iconRedPointVer;
        if (this.gifEmotionIcon != null) {
            emotionResultObject.gifEmotionIcon = this.gifEmotionIcon.copy();
        }
        if (this.defaultEmotion != null) {
            emotionResultObject.defaultEmotion = this.defaultEmotion.copy();
        }
        return emotionResultObject;
    }

    /**
     * True only when a topic result exists and its isValid check passes; a null topic result gives
     * false without calling isValid.
     */
    public boolean isTopicResultObjectHasDataAndValid() {
        if (topicResultObject != null && topicResultObject.isValid()) {
            return true;
        }
        return false;
    }
}
