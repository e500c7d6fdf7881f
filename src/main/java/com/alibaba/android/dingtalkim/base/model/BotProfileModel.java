/*
 * Decodable bot profile fields. decode receives each value with its FieldId number, from 1
 * templateId through 9 desc, casts it to the field's type and stores it; unlisted indices are
 * ignored and fields that are never sent stay null.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class BotProfileModel implements Decodable {
    @FieldId(1)
    public Long templateId;
    @FieldId(2)
    public String name;
    @FieldId(3)
    public String icon;
    @FieldId(4)
    public String brief;
    @FieldId(5)
    public String previewMediaId;
    @FieldId(6)
    public String dev;
    @FieldId(7)
    public String sourceURL;
    /**
     * Boxed so BotProfileModelObject.fromIdl can tell an absent switch, which it turns into 0,
     * from a value that was sent.
     */
    @FieldId(8)
    public Integer mobileSwitch;
    @FieldId(9)
    public String desc;

    /**
     * Case numbers must track the FieldId annotations above. A value of the wrong type for its
     * index throws ClassCastException at the cast.
     */
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                templateId = (Long) value;
                break;
            case 2:
                name = (String) value;
                break;
            case 3:
                icon = (String) value;
                break;
            case 4:
                brief = (String) value;
                break;
            case 5:
                previewMediaId = (String) value;
                break;
            case 6:
                dev = (String) value;
                break;
            case 7:
                sourceURL = (String) value;
                break;
            case 8:
                mobileSwitch = (Integer) value;
                break;
            case 9:
                desc = (String) value;
                break;
            default:
        }
    }
}
