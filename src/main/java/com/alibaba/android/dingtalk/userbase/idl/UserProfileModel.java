package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of a user's profile, packed field by field (FieldId); UserProfileObject converts
 * from and to it.
 */
public final class UserProfileModel implements Decodable {
    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public String nick;

    @FieldId(3)
    public String nickPinyin;

    @FieldId(4)
    public String avatarMediaId;

    @FieldId(5)
    public String alias;

    @FieldId(6)
    public String aliasPinyin;

    @FieldId(7)
    public String gender;

    @FieldId(8)
    public String mobile;

    @FieldId(9)
    public Integer userType;

    @FieldId(10)
    public Boolean isActive;

    @FieldId(11)
    public String dingTalkId;

    @FieldId(12)
    public Long ver;

    @FieldId(13)
    public Boolean isFriend;

    @FieldId(14)
    public String realName;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.uid = (Long) value;
                break;
            case 2:
                this.nick = (String) value;
                break;
            case 3:
                this.nickPinyin = (String) value;
                break;
            case 4:
                this.avatarMediaId = (String) value;
                break;
            case 5:
                this.alias = (String) value;
                break;
            case 6:
                this.aliasPinyin = (String) value;
                break;
            case 7:
                this.gender = (String) value;
                break;
            case 8:
                this.mobile = (String) value;
                break;
            case 9:
                this.userType = (Integer) value;
                break;
            case 10:
                this.isActive = (Boolean) value;
                break;
            case 11:
                this.dingTalkId = (String) value;
                break;
            case 12:
                this.ver = (Long) value;
                break;
            case 13:
                this.isFriend = (Boolean) value;
                break;
            case 14:
                this.realName = (String) value;
                break;
            default:
                break;
        }
    }
}
