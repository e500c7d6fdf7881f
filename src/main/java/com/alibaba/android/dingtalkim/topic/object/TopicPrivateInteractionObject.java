package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The current user's own part of a topic's interaction (the message's private extension
 * "interaction"): the emotions they replied with.
 */
public class TopicPrivateInteractionObject implements Serializable {

    @JSONField(name = "repliedEmotionNames")
    /** 已回复的表情名 */
    public List<String> mRepliedEmotionNames;
}
