package com.alibaba.android.dingtalkim.mgr.emotion;

import com.alibaba.android.dingtalkim.models.EmotionResultObject;

import java.io.Serializable;

/**
 * The emotion data EmotionManager2 caches in a local file (JSON): the server's last answer and
 * when, in which language and for which main organisation it was fetched, and the icon red point
 * version already seen.
 */
public class EmotionLocalObject implements Serializable {
    public EmotionResultObject emotionResultObject;
    public long lastUpdateTime;
    public String language;
    public long localIconRedPointVer;
    public long lastMainOrgId;
}
