/*
 * Data model for one recommended answer; decode fills the field whose FieldId matches the given id
 * from an already decoded value.
 */
package com.alibaba.android.dingtalkim.chat.svcgrp.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class AnswerDetailModel implements Decodable {


    @FieldId(1)
    public String answerId;

    @FieldId(2)
    public Integer type;

    @FieldId(3)
    public String answerContent;

    @FieldId(4)
    public String title;

    @FieldId(5)
    public String matchRate;

    @FieldId(6)
    public String useRate;

    @Override
    public void decode(int fieldId, Object obj) {
        // Each id casts the value to its field's type, so a value of another type throws
        // ClassCastException; unknown ids are ignored, and a null value clears the field.
        switch (fieldId) {
            case 1:
                answerId = (String) obj;
                break;
            case 2:
                type = (Integer) obj;
                break;
            case 3:
                answerContent = (String) obj;
                break;
            case 4:
                title = (String) obj;
                break;
            case 5:
                matchRate = (String) obj;
                break;
            case 6:
                useRate = (String) obj;
                break;
            default:
        }
    }
}
