package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class IndustryEntryModel implements Decodable {
    @FieldId(1)
    public Integer code;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public String mediaId;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.code = (Integer) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.mediaId = (String) value;
                break;
            default:
                break;
        }
    }
}
