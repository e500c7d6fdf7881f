/*
 * Receives a topic's decoded fields one at a time: decode gets a field number and a value, and
 * stores the value in the field whose @FieldId carries that number.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class TopicModel implements Decodable {
    @FieldId(1)
    public String icon;
    @FieldId(2)
    public String name;
    @FieldId(3)
    public String desc;
    @FieldId(4)
    public String sourceId;
    @FieldId(5)
    public String sourceType;
    @FieldId(6)
    public Long rank;

    @Override
    public void decode(int i, Object o) {
        // A value of the wrong type throws ClassCastException from the cast, a null value clears
        // the field, and any number outside 1 to 6 is ignored.
        switch (i) {
            case 1:
                icon = (String) o;
                break;
            case 2:
                name = (String) o;
                break;
            case 3:
                desc = (String) o;
                break;
            case 4:
                sourceId = (String) o;
                break;
            case 5:
                sourceType = (String) o;
                break;
            case 6:
                rank = (Long) o;
                break;
            default:
                break;
        }

    }
}
