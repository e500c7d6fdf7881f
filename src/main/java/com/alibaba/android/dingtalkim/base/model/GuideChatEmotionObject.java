package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * The emotions a greeting message suggests (from GuideChatEmotionModel, or from the extension of
 * a greeting message): preview and full media ids, the guide text and its action.
 */
public class GuideChatEmotionObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<String> previewMediaIds;
    public List<String> mediaIds;
    public String guideDoc;
    public long moreEmotionTopicId;
    public String actionTitle;
    public String actionUrl;
}
