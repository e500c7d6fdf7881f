package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;

/**
 * The emotion a quick praise sends (QuickPraiseController builds one of each size): an emotion
 * plus the praise it stands for and the thumbnail it shows.
 */
public class QuickPraiseEmotionDetail extends EmotionDetailObject {
    public int praiseType;
    public String praiseUuid;
    public String urlPrefix;
    public String thumbMediaId;
}
