/*
 * Holds one page of cards plus a Boolean and a Long cursor, the answer type of
 * listMyInteractiveCards, decoded field by field.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class InteractiveCardListModel implements Decodable {
    @FieldId(1)
    public List<InteractiveCardModel> cardList;

    @FieldId(2)
    public Boolean hasMore;

    @FieldId(3)
    public Long nextCursor;

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                // Raw List cast: element types are not checked here, so a wrong element fails only
                // later, when it is read as an InteractiveCardModel.
                this.cardList = (List) value;
                return;
            case 2:
                this.hasMore = (Boolean) value;
                return;
            case 3:
                this.nextCursor = (Long) value;
                return;
            default:
                return;
        }
    }
}
