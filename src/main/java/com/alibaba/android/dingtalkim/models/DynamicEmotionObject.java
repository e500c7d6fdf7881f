/*
 * Represents one dynamic emotion with ids, size, thumbnail, auth media id and source, all copied
 * from the wire model by fromIDL.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionModel;

import java.io.Serializable;

import unnamed.NumberParser;
import unnamed.TalkBackItem;

/**
 * 动态表情
 */
public class DynamicEmotionObject extends TalkBackItem implements Serializable {
    public String dynamicEmotionId;
    public String mediaId;
    public int width;
    public int height;
    public String thumbUrl;
    public int thumbWidth;
    public int thumbHeight;
    public String authMediaId;
    public String source;

    /**
     * Returns null for a null model. Otherwise it copies the string fields as they are and
     * converts width, height, thumbWidth and thumbHeight through NumberParser into int fields.
     */
    public static DynamicEmotionObject fromIDL(DynamicEmotionModel dynamicEmotionModel) {
        if (dynamicEmotionModel == null) {
            return null;
        }

        DynamicEmotionObject dynamicEmotionObject = new DynamicEmotionObject();
        dynamicEmotionObject.dynamicEmotionId = dynamicEmotionModel.dynamicEmotionId;
        dynamicEmotionObject.mediaId = dynamicEmotionModel.mediaId;
        dynamicEmotionObject.width = NumberParser.parseInt(dynamicEmotionModel.width);
        dynamicEmotionObject.height = NumberParser.parseInt(dynamicEmotionModel.height);
        dynamicEmotionObject.thumbUrl = dynamicEmotionModel.thumbUrl;
        dynamicEmotionObject.thumbWidth = NumberParser.parseInt(dynamicEmotionModel.thumbWidth);
        dynamicEmotionObject.thumbHeight = NumberParser.parseInt(dynamicEmotionModel.thumbHeight);
        dynamicEmotionObject.authMediaId = dynamicEmotionModel.authMediaId;
        dynamicEmotionObject.source = dynamicEmotionModel.source;
        return dynamicEmotionObject;
    }

    /**
     * Always yields an empty string, so this item supplies no description text of its own.
     */
    @Override
    public String getTalkBackDescription() {
        return "";
    }
}
