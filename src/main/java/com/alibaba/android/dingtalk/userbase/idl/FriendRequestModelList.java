package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of a page of friend requests, packed field by field (FieldId); FriendRequestObjectList converts from it.
 */
public final class FriendRequestModelList implements Decodable {
    @FieldId(1)
    public List<FriendRequestModel> friendList;

    @FieldId(2)
    public Long cursor;

    @FieldId(3)
    public Boolean hasMore;

    @FieldId(4)
    public Boolean isFriendRecommendOpen;

    @FieldId(5)
    public Integer pendingCount;

    @FieldId(6)
    public Integer exColleagueInvalidDay;

    @FieldId(7)
    public String exColleagueOrgName;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.friendList = (List<FriendRequestModel>) value;
                break;
            case 2:
                this.cursor = (Long) value;
                break;
            case 3:
                this.hasMore = (Boolean) value;
                break;
            case 4:
                this.isFriendRecommendOpen = (Boolean) value;
                break;
            case 5:
                this.pendingCount = (Integer) value;
                break;
            case 6:
                this.exColleagueInvalidDay = (Integer) value;
                break;
            case 7:
                this.exColleagueOrgName = (String) value;
                break;
            default:
                break;
        }
    }
}
