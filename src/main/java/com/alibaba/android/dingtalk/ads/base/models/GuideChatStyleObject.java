/*
 * Converts a decoded GuideChatStyleModel into a serializable object; Gson maps its field names
 * through SerializedName. fromIDLModel returns null for a null model.
 */
package com.alibaba.android.dingtalk.ads.base.models;

import com.alibaba.android.dingtalk.ads.base.models.idl.GuideChatStyleModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;

public class GuideChatStyleObject implements Serializable {

    @SerializedName("previewMediaIds")
    public List<String> previewMediaIds;

    @SerializedName("mediaIds")
    public List<String> mediaIds;

    @SerializedName("guideType")
    public int guideType;

    @SerializedName("guideDoc")
    public String guideDoc;

    @SerializedName("version")
    public int version;

    /**
     * The two media id lists are assigned by reference, so the result and the model share the same
     * List instances. guideType and version are unboxed with NumberParser.parse.
     */
    public static GuideChatStyleObject fromIDLModel(GuideChatStyleModel guideChatStyleModel) {
        if (guideChatStyleModel == null) {
            return null;
        }
        GuideChatStyleObject guideChatStyleObject = new GuideChatStyleObject();
        guideChatStyleObject.previewMediaIds = guideChatStyleModel.previewMediaIds;
        guideChatStyleObject.mediaIds = guideChatStyleModel.mediaIds;
        guideChatStyleObject.guideType = NumberParser.parse(guideChatStyleModel.guideType);
        guideChatStyleObject.guideDoc = guideChatStyleModel.guideDoc;
        guideChatStyleObject.version = NumberParser.parse(guideChatStyleModel.version);
        return guideChatStyleObject;
    }

}
