package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One emotion of a topic's sample: its name, how often it was given and by whom (newest first).
 */
public final class TopicSampleEmotionsObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "count")
    public int count;

    @JSONField(name = "uids")
    public List<Long> uids;
}
