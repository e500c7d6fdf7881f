/*
 * Describes a user's action on a card: the instance id, action data and action id strings, and a
 * response type. sendInteractionRequest sends it.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class UserInteractionModel implements Decodable {
    @FieldId(2)
    public String actionData;

    @FieldId(3)
    public String actionId;

    @FieldId(1)
    public Long cardInstanceId;

    @FieldId(4)
    public Long responseType;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                this.cardInstanceId = (Long) value;
                return;
            case 2:
                this.actionData = (String) value;
                return;
            case 3:
                this.actionId = (String) value;
                return;
            case 4:
                // responseType is a Long, unlike the Integer updateStrategy in
                // InteractiveCardModel, so an Integer value here throws ClassCastException.
                this.responseType = (Long) value;
                return;
            default:
                return;
        }
    }
}
