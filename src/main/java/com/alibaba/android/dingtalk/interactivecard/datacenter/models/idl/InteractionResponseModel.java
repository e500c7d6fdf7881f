/*
 * Carries the reply to a card interaction, an updated card and a Boolean flag, each set one field
 * at a time by decode.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class InteractionResponseModel implements Decodable {
    @FieldId(1)
    public InteractiveCardModel interactiveCardModel;

    @FieldId(2)
    public Boolean isSyncUpdateData;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                this.interactiveCardModel = (InteractiveCardModel) value;
                return;
            case 2:
                this.isSyncUpdateData = (Boolean) value;
                return;
            default:
                return;
        }
    }
}
