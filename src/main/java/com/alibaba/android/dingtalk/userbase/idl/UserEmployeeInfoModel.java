package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service: one user's profile as an employee of an organisation.
 */
public final class UserEmployeeInfoModel implements Decodable {
    @FieldId(1)
    public UserProfileModel userProfileModel;

    @FieldId(2)
    public OrgEmployeeBaseModel employeeBaseModel;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.userProfileModel = (UserProfileModel) value;
                break;
            case 2:
                this.employeeBaseModel = (OrgEmployeeBaseModel) value;
                break;
            default:
                break;
        }
    }
}
