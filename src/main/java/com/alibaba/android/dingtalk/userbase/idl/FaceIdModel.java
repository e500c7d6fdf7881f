package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class FaceIdModel implements Decodable {
    @FieldId(1)
    public Boolean enabled;

    @FieldId(2)
    public Integer type;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.enabled = (Boolean) value;
                break;
            case 2:
                this.type = (Integer) value;
                break;
            default:
                break;
        }
    }
}
