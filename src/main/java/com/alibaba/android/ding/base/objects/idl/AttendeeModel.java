/*
 * Represents an attendee record decoded field by field: decode maps ids 1 to 4 onto alias, uid,
 * attendStatus and address, casts each value to that field's type, and ignores any other id.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class AttendeeModel implements Decodable {
    /**
     * 参会者名字
     */
    @FieldId(1)
    public String  alias;
    /**
     * 参会者UId
     */
    @FieldId(2)
    public Long    uid;
    /**
     * 会议邀请状态
     */
    @FieldId(3)
    public Integer attendStatus;

    @FieldId(4)
    public String  address;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            alias = (String) o;
        } else if (i == 2) {
            uid = (Long) o;
        } else if (i == 3) {
            attendStatus = (Integer) o;
        } else if (i == 4) {
            address = (String) o;
        }
    }
}
