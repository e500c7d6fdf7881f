package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the names a user has as an employee: the name in the organisation and the nick,
 * each with its pinyin (UserEmployeeInfoModel.employeeBaseModel).
 */
public final class OrgEmployeeBaseModel implements Decodable {
    @FieldId(1)
    public String name;

    @FieldId(2)
    public String namePinyin;

    @FieldId(3)
    public String nick;

    @FieldId(4)
    public String nickPinyin;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.name = (String) value;
                break;
            case 2:
                this.namePinyin = (String) value;
                break;
            case 3:
                this.nick = (String) value;
                break;
            case 4:
                this.nickPinyin = (String) value;
                break;
            default:
                break;
        }
    }
}
