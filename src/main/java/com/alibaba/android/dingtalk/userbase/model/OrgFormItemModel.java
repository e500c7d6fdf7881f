/*
 * Holds one decoded form field, which the decoder fills value by value through its numeric field
 * index.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class OrgFormItemModel implements Decodable {

    @FieldId(1)
    public Integer type;
    @FieldId(2)
    public Boolean required;
    @FieldId(3)
    public Boolean i18n;
    @FieldId(4)
    public String fieldKey;
    @FieldId(5)
    public String fieldName;

    @Override
    public void decode(int idx, Object value) {
        // Each case index matches the @FieldId on the field it sets. Any other index falls through
        // and leaves all fields unchanged, and a value of the wrong type throws
        // ClassCastException.
        switch (idx){
            case 1:  type = (Integer) value;  break;
            case 2:  required = (Boolean) value;  break;
            case 3:  i18n = (Boolean) value;  break;
            case 4:  fieldKey = (String) value;  break;
            case 5:  fieldName = (String) value;  break;
        }
    }
}
