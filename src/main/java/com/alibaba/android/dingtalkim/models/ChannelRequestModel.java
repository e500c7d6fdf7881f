/*
 * Decodable entry for an organization's channel request, holding a follow status code and a
 * summary. FollowStatus maps that integer code to a named state.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalk.userbase.idl.OrganizationModel;
import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ChannelRequestModel implements Decodable {
    //请求频道的组织
    @FieldId(1)
    public OrganizationModel orgModel;
    //关注状态
    @FieldId(2)
    public Integer    status;
    //简述
    @FieldId(3)
    public String    summary;



    @Override
    public void decode(int fieldIndex, Object value) {
        // Unknown field ids are ignored, and each case returns as soon as it has assigned its cast
        // value.
        switch (fieldIndex) {
            case 1: this.orgModel = (OrganizationModel) value;return;
            case 2: this.status = (Integer) value;return;
            case 3: this.summary = (String) value;return;
        }
    }

    /**
     * 关注状态
     */
    public enum FollowStatus {
        NONE_FOLLOW(0), //未关注
        FOLLOWED(1), // 已关注
        FOLLOWING(2); //正在关注
        public int status;
        private FollowStatus(int status) {
            this.status = status;
        }

        /**
         * Searches the three constants by their code. Any unmatched value, such as 5 or -1, falls
         * back to NONE_FOLLOW instead of failing.
         */
        public static FollowStatus fromValue(int v) {
            for (FollowStatus state : FollowStatus.values()) {
                if (state.status == v) {
                    return state;
                }
            }
            return NONE_FOLLOW;
        }
    }
}
