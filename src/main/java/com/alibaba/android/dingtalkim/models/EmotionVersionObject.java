/*
 * Holds the version numbers the client tracks for each kind of emotion data, plus the main
 * organization id, and converts them both ways with the wire model. fromIdl parses the model's
 * values into primitive longs and toIdl writes them back. The topic version list goes through
 * TopicVersionObject's list converters in both directions.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.EmotionVersionModel;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class EmotionVersionObject implements Serializable {

    private static final long serialVersionUID = -5931359341337746261L;
    public long                likeEmotionVer;          //点赞表情版本号
    public List<TopicVersionObject> topicVersionList;  //主题包版本号列表
    public long                mainOrgId;               //主企业orgId
    public long  hotSearchWordsVer;
    public long  iconRedPointVer;
    public long defaultEmotionVer;//默认表情版本号

    /**
     * Returns null for a null model. Each version and the main org id are parsed by NumberParser
     * into primitive longs, and the topic list is converted by TopicVersionObject.fromIdlList.
     */
    public static EmotionVersionObject fromIdl(EmotionVersionModel emotionVersionModel) {
        if (emotionVersionModel == null) {
            return null;
        }

        EmotionVersionObject emotionVersionObject = new EmotionVersionObject();
        emotionVersionObject.likeEmotionVer = NumberParser.parseLong(emotionVersionModel.likeEmotionVer);
        emotionVersionObject.topicVersionList = TopicVersionObject.fromIdlList(emotionVersionModel.emotionTopicVer);
        emotionVersionObject.mainOrgId = NumberParser.parseLong(emotionVersionModel.mainOrgId);
        emotionVersionObject.hotSearchWordsVer = NumberParser.parseLong(emotionVersionModel.hotSearchWordsVer);
        emotionVersionObject.iconRedPointVer = NumberParser.parseLong(emotionVersionModel.iconRedPointVer);
        emotionVersionObject.defaultEmotionVer = NumberParser.parseLong(emotionVersionModel.defaultEmotionVer);
        return emotionVersionObject;
    }

    /**
     * Returns null for a null holder. The primitive fields are assigned straight to the model, so
     * any field left at its default is written as 0 rather than left out.
     */
    public static EmotionVersionModel toIdl(EmotionVersionObject emotionVersionObject) {
        if (emotionVersionObject == null) {
            return null;
        }

        EmotionVersionModel emotionVersionModel = new EmotionVersionModel();
        emotionVersionModel.likeEmotionVer = emotionVersionObject.likeEmotionVer;
        emotionVersionModel.emotionTopicVer = TopicVersionObject.toIdlList(emotionVersionObject.topicVersionList);
        emotionVersionModel.mainOrgId = emotionVersionObject.mainOrgId;
        emotionVersionModel.hotSearchWordsVer = emotionVersionObject.hotSearchWordsVer;
        emotionVersionModel.iconRedPointVer = emotionVersionObject.iconRedPointVer;
        emotionVersionModel.defaultEmotionVer = emotionVersionObject.defaultEmotionVer;
        return emotionVersionModel;
    }
}
