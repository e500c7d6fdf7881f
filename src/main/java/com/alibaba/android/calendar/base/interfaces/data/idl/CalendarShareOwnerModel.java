/*
 * Holds a calendar share owner's user id and permission string, filled by decode, which casts each
 * value by field number: 1 into userId, 2 into permissions, others ignored.
 */
package com.alibaba.android.calendar.base.interfaces.data.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class CalendarShareOwnerModel implements Decodable {
    @FieldId(1)
    public Long userId;

    @FieldId(2)
    public String permissions;

    @Override
    public void decode(int fieldId, Object fieldValue) {
        switch (fieldId) {
        case 1:
            userId = (Long) fieldValue;
            break;
        case 2:
            permissions = (String) fieldValue;
            break;
        }
    }
}
