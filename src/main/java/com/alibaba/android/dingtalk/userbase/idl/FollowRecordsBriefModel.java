package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.Date;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class FollowRecordsBriefModel implements Decodable {
    @FieldId(1)
    public Integer totalCount;

    @FieldId(2)
    public Date lastRecordDate;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.totalCount = (Integer) value;
                break;
            case 2:
                this.lastRecordDate = (Date) value;
                break;
            default:
                break;
        }
    }
}
