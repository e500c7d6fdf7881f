/*
 * Decodable model whose decode callback stores each incoming value in the field with the matching
 * FieldId: 1 is desc, 2 is actionText and 3 is actionURL.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class BotExtraModel implements Decodable {
    @FieldId(1)
    public String desc;
    @FieldId(2)
    public String actionText;
    @FieldId(3)
    public String actionURL;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                desc = (String) value;
                break;
            case 2:
                actionText = (String) value;
                break;
            case 3:
                actionURL = (String) value;
                break;
            // Other indices are ignored. A non-String value for indices 1 to 3 makes the cast
            // throw ClassCastException.
            default:
                break;
        }
    }
}
