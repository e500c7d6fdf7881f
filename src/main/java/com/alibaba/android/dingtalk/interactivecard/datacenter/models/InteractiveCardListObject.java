/*
 * Holds one page of cards from a list reply, together with the paging state hasMore and
 * nextCursor, which NumberUtils turns into primitives.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardListModel;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberUtils;

public class InteractiveCardListObject implements Serializable {

    private static final long serialVersionUID = 1662211345160427320L;

    public List<InteractiveCardObject> cardList;
    public boolean                hasMore;
    public long                   nextCursor;


    public static InteractiveCardListObject fromIdl(InteractiveCardListModel model) {
        if (model == null) {
            return null;
        }
        InteractiveCardListObject object = new InteractiveCardListObject();

        // The list converter never returns null. An empty reply gives Collections.emptyList(),
        // which cannot be modified, so nothing may be added to cardList afterwards.
        object.cardList = InteractiveCardObject.fromIdl(model.cardList);
        object.hasMore = NumberUtils.booleanValue(model.hasMore);
        object.nextCursor = NumberUtils.longValue(model.nextCursor);
        return object;
    }
}
