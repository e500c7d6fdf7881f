package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class OrgAdminPermissionModel implements Decodable {
    @FieldId(1)
    public Boolean groupChatSetting;

    @FieldId(2)
    public Boolean moreSetting;

    @FieldId(3)
    public Boolean safetyCenterSetting;

    @FieldId(4)
    public Boolean extContactSetting;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.groupChatSetting = (Boolean) value;
                break;
            case 2:
                this.moreSetting = (Boolean) value;
                break;
            case 3:
                this.safetyCenterSetting = (Boolean) value;
                break;
            case 4:
                this.extContactSetting = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
