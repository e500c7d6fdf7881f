package com.alibaba.android.dingtalkim.chat.svcgrp.object;

import com.alibaba.android.dingtalkim.chat.svcgrp.model.AnswerDetailModel;

import java.io.Serializable;

/**
 * One recommended answer of a service group question, as SvcGrpRecommendAnswerActivity lists it.
 */
public class AnswerDetailObject implements Serializable {

    private String answerId;
    private int type;
    private String answerContent;
    private String title;
    private String matchRate;
    private String useRate;

    /**
     * Returns null for a null model.
     */
    public static AnswerDetailObject fromIdl(AnswerDetailModel model) {
        if (model == null) {
            return null;
        }
        AnswerDetailObject object = new AnswerDetailObject();
        object.answerId = model.answerId;
        object.type = model.type == null ? 0 : model.type;
        object.answerContent = model.answerContent;
        object.title = model.title;
        object.matchRate = model.matchRate;
        object.useRate = model.useRate;
        return object;
    }

    public String getAnswerId() {
        return answerId;
    }

    public int getType() {
        return type;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The match rate as the server words it for display.
     */
    public String getDisPlayMatchRate() {
        return matchRate;
    }

    /**
     * The use rate as the server words it for display.
     */
    public String getDisPlayApplyRate() {
        return useRate;
    }
}
