package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of a friend request, packed field by field (FieldId); FriendRequestObject converts from and to it.
 */
public final class FriendRequestModel implements Decodable {
    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public Integer status;

    @FieldId(3)
    public UserProfileModel userProfileModel;

    @FieldId(4)
    public Integer source;

    @FieldId(5)
    public String remark;

    @FieldId(6)
    public Boolean isRead;

    @FieldId(7)
    public Boolean isShowMobile;

    @FieldId(8)
    public String mobile;

    @FieldId(9)
    public String stateCode;

    @FieldId(10)
    public String uidEnc;

    @FieldId(11)
    public String keyword;

    @FieldId(12)
    public Integer mobileSource;

    @FieldId(13)
    public Long modifyAt;

    @FieldId(14)
    public Boolean isHide;

    @FieldId(15)
    public CardProfileModel card;

    @FieldId(16)
    public Boolean isSendCard;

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
                this.source = (Integer) value;
                break;
            case 5:
                this.remark = (String) value;
                break;
            case 6:
                this.isRead = (Boolean) value;
                break;
            case 7:
                this.isShowMobile = (Boolean) value;
                break;
            case 8:
                this.mobile = (String) value;
                break;
            case 9:
                this.stateCode = (String) value;
                break;
            case 10:
                this.uidEnc = (String) value;
                break;
            case 11:
                this.keyword = (String) value;
                break;
            case 12:
                this.mobileSource = (Integer) value;
                break;
            case 13:
                this.modifyAt = (Long) value;
                break;
            case 14:
                this.isHide = (Boolean) value;
                break;
            case 15:
                this.card = (CardProfileModel) value;
                break;
            case 16:
                this.isSendCard = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
