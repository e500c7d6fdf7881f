package com.alibaba.android.dingtalkim.chat.svcgrp.object;

import com.alibaba.android.dingtalkim.chat.svcgrp.model.AnswerDetailModel;
import com.alibaba.android.dingtalkim.chat.svcgrp.model.AnswerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answers recommended for one message of a service group (ServiceGroupRemote.getAnswer).
 */
public class AnswerObject implements Serializable {

    private long msgId;
    private List<AnswerDetailObject> answerDetailList;

    /**
     * Returns null for a null model; null entries of the model's list are left out.
     */
    public static AnswerObject fromIdl(AnswerModel model) {
        if (model == null) {
            return null;
        }
        AnswerObject object = new AnswerObject();
        object.msgId = model.msgId == null ? 0 : model.msgId;
        object.answerDetailList = new ArrayList<>();
        if (model.answerDetailList != null) {
            for (AnswerDetailModel detailModel : model.answerDetailList) {
                AnswerDetailObject detail = AnswerDetailObject.fromIdl(detailModel);
                if (detail != null) {
                    object.answerDetailList.add(detail);
                }
            }
        }
        return object;
    }

    public long getMsgId() {
        return msgId;
    }

    public List<AnswerDetailObject> getAnswerDetailList() {
        return answerDetailList;
    }
}
