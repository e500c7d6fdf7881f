package com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion;

import java.io.Serializable;
import java.util.Map;

/**
 * One default emotion the server hands out (DynamicDefaultEmotionObject lists them): its id, its
 * name and its name by locale (nameMap, e.g. "en_US"), and how it is shown.
 */
public class DynamicDefaultEmotion implements Serializable {
    public String emotionId;
    public String name;
    public Map<String, String> nameMap;
    public int showType;
}
