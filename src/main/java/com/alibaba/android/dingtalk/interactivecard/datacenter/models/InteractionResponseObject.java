/*
 * Wraps a server interaction reply: the card it carries, converted through
 * InteractiveCardObject.fromIdl, and a sync flag turned into a primitive by NumberUtils.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractionResponseModel;

import java.io.Serializable;

import unnamed.NumberUtils;

public class InteractionResponseObject implements Serializable {

    private static final long serialVersionUID = -838344032549947515L;

    public InteractiveCardObject interactiveCardObject;
    public boolean                isSyncUpdateData;

    public static InteractionResponseObject fromIdl(InteractionResponseModel model) {
        InteractionResponseObject object = null;
        if (model == null) {
            return null;
        }

        object = new InteractionResponseObject();
        // When the reply holds no card model, fromIdl returns null, so interactiveCardObject can
        // be null even though the wrapper itself is not.
        object.interactiveCardObject = InteractiveCardObject.fromIdl(model.interactiveCardModel);
        object.isSyncUpdateData = NumberUtils.booleanValue(model.isSyncUpdateData);

       return object;
    }
}
