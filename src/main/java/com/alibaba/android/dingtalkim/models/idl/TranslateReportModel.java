/*
 * Carries a report on one translation: the conversation and message it came from, the from and to
 * values, the query, the produced translation with any user edit and its flag, organization ids, a
 * score and an attribute map. decode fills the thirteen fields one at a time, matching each
 * incoming index to the @FieldId number on the field.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class TranslateReportModel implements Decodable {
    @FieldId(1)
    public String conversationId;
    @FieldId(2)
    public String from;
    @FieldId(3)
    public String to;
    @FieldId(4)
    public String query;
    @FieldId(5)
    public String translatedText;
    @FieldId(6)
    public String modifiedText;
    @FieldId(7)
    public Boolean isModified;
    @FieldId(8)
    public String currentOrgId;
    @FieldId(9)
    public String extension;
    @FieldId(10)
    public Long mainOrgId;
    @FieldId(11)
    public String messageId;
    @FieldId(12)
    public String score;
    @FieldId(13)
    public Map<String, String> attributes;

    @Override
    public void decode(int index, Object value) {
        // Each case casts the value to its field's type, so a mismatched type throws
        // ClassCastException and a null value clears the field. Unknown indexes fall to default
        // and are dropped.
        switch (index) {
            case 1:
                conversationId = (String)value;
                break;
            case 2:
                from = (String)value;
                break;
            case 3:
                to = (String)value;
                break;
            case 4:
                query = (String)value;
                break;
            case 5:
                translatedText = (String)value;
                break;
            case 6:
                modifiedText = (String)value;
                break;
            case 7:
                isModified = (Boolean)value;
                break;
            case 8:
                currentOrgId = (String)value;
                break;
            case 9:
                extension = (String)value;
                break;
            case 10:
                mainOrgId = (Long)value;
                break;
            case 11:
                messageId = (String)value;
                break;
            case 12:
                score = (String)value;
                break;
            case 13:
                // The map cast is unchecked, so key and value types are checked only when entries
                // are later read.
                attributes = (Map<String, String>)value;
                break;
            default:
                break;
        }
    }
}
