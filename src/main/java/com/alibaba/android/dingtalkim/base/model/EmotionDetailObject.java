/*
 * Emotion entry whose talk-back description is its name. fromIdl copies the id, name, media and
 * auth fields from a CustomEmotionModel, unboxing the numeric ones through NumberParser.
 * originPath, packageId, type and thumnailPath are not set there and keep their defaults.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

import unnamed.NumberParser;
import unnamed.TalkBackItem;

public class EmotionDetailObject extends TalkBackItem implements Serializable {
    public long emotionId;
    public String name;
    public String originPath;
    public long packageId;
    public int type;
    public String thumnailPath;
    public String emotionMediaId;
    public String authMediaId;
    public String authCode;
    public int isPraise;


    @Override
    public String getTalkBackDescription() {
        return name;
    }

    /**
     * A null model gives null.
     */
    public static  EmotionDetailObject fromIdl(CustomEmotionModel model){
        if(model == null) return null;

        EmotionDetailObject object = new EmotionDetailObject();
        object.emotionId    = NumberParser.unbox(model.emotionId);
        object.name         = model.emotionName;
        object.emotionMediaId = model.emotionMediaId;
        object.authMediaId  = model.authMediaId;
        object.authCode     = model.authCode;
        object.isPraise     = NumberParser.unbox(model.isPraise);

        return object;
    }
}
