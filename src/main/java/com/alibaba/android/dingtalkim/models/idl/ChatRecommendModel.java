/*
 * Decodable record of targetUid, targetNick, targetAvatar, recommendReason and an Integer sort
 * value; ChatRecommendResult carries a list of these.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class ChatRecommendModel implements Decodable {

    @FieldId(1)
    public Long targetUid;
    @FieldId(2)
    public String targetNick;
    @FieldId(3)
    public String targetAvatar;
    @FieldId(4)
    public String recommendReason;
    @FieldId(5)
    public Integer sort;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                targetUid = (Long) o;
                break;
            case 2:
                targetNick = (String) o;
                break;
            case 3:
                targetAvatar = (String) o;
                break;
            case 4:
                recommendReason = (String) o;
                break;
            case 5:
                sort = (Integer) o;
                break;
            default:
                break;
        }
    }
}
