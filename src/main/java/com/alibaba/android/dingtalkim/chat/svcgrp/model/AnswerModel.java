/*
 * Holds a message id and its answer details, filled one field at a time through decode; unknown
 * ids are ignored.
 */
package com.alibaba.android.dingtalkim.chat.svcgrp.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class AnswerModel implements Decodable {


    @FieldId(1)
    public Long msgId;

    @FieldId(2)
    public List<AnswerDetailModel> answerDetailList;

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                msgId = (Long) value;
                break;
            case 2:
                // The cast does not check the list's elements, so a wrong element type only fails
                // when an element is read as AnswerDetailModel.
                answerDetailList = (List<AnswerDetailModel>) value;
                break;
            default:
        }
    }
}
