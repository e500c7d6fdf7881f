package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of a friend of the user, packed field by field (FieldId); FriendObject converts from and to it.
 */
public final class FriendModel implements Decodable {
    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public Integer status;

    @FieldId(3)
    public UserProfileModel userProfileModel;

    @FieldId(4)
    public Boolean initiator;

    @FieldId(5)
    public Boolean isShowMobile;

    @FieldId(6)
    public CardProfileModel card;

    @FieldId(7)
    public Long roomId;

    @FieldId(8)
    public String location;

    @FieldId(9)
    public List<String> tags;

    @FieldId(10)
    public String remark;

    @FieldId(11)
    public Long gmtCreate;

    @FieldId(12)
    public FriendSettingModel setting;

    @FieldId(13)
    public String uidEnc;

    @FieldId(14)
    public String alias;

    @FieldId(15)
    public String picUrl;

    @FieldId(16)
    public Long modifyAt;

    @FieldId(17)
    public Long roomCreate;

    @FieldId(18)
    public String cardPhoneNumber;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.uid = (Long) value;
                break;
            case 2:
                this.status = (Integer) value;
                break;
            case 3:
                this.userProfileModel = (UserProfileModel) value;
                break;
            case 4:
                this.initiator = (Boolean) value;
                break;
            case 5:
                this.isShowMobile = (Boolean) value;
                break;
            case 6:
                this.card = (CardProfileModel) value;
                break;
            case 7:
                this.roomId = (Long) value;
                break;
            case 8:
                this.location = (String) value;
                break;
            case 9:
                this.tags = (List<String>) value;
                break;
            case 10:
                this.remark = (String) value;
                break;
            case 11:
                this.gmtCreate = (Long) value;
                break;
            case 12:
                this.setting = (FriendSettingModel) value;
                break;
            case 13:
                this.uidEnc = (String) value;
                break;
            case 14:
                this.alias = (String) value;
                break;
            case 15:
                this.picUrl = (String) value;
                break;
            case 16:
                this.modifyAt = (Long) value;
                break;
            case 17:
                this.roomCreate = (Long) value;
                break;
            case 18:
                this.cardPhoneNumber = (String) value;
                break;
            default:
                break;
        }
    }
}
