/*
 * Identifies one card for a detail request by instance id, business id and platform number;
 * InteractiveCardIService.getInteractiveCards takes a list of these.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class InteractiveCardDetailReqModel implements Decodable {
    @FieldId(1)
    public Long cardInstanceId;

    @FieldId(3)
    public Integer platform;

    @FieldId(2)
    public String platformBizId;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                this.cardInstanceId = (Long) value;
                return;
            case 2:
                this.platformBizId = (String) value;
                return;
            case 3:
                this.platform = (Integer) value;
                return;
            default:
                return;
        }
    }
}
