/*
 * Holds one topic emotion entry in eight public fields. decode receives a field number and a value
 * and stores the value in the field whose @FieldId carries that same number.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class TopicEmotionModel implements Decodable {
    @FieldId(1)
    public Long emotionId;
    @FieldId(2)
    public Long sort;
    @FieldId(3)
    public String source;
    @FieldId(4)
    public String authMediaId;
    @FieldId(5)
    public String authMediaCode;
    @FieldId(6)
    public String mediaId;
    @FieldId(7)
    public String name;
    @FieldId(8)
    public Long topicId;

    @Override
    public void decode(int index, Object value) {
        // Each case casts to its field's declared type, so a value of another type throws
        // ClassCastException. A null value clears the field, and an index outside 1 to 8 matches
        // no case and is ignored.
        switch (index){
            case 1:
                emotionId = (Long)value;
                break;
            case 2:
                sort = (Long)value;
                break;
            case 3:
                source = (String)value;
                break;
            case 4:
                authMediaId = (String)value;
                break;
            case 5:
                authMediaCode = (String)value;
                break;
            case 6:
                mediaId = (String)value;
                break;
            case 7:
                name = (String)value;
                break;
            case 8:
                topicId = (Long)value;
                break;
        }
    }
}
