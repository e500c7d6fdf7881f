/*
 * Notice that a card instance has a newer version. It carries only an id and a version, is built
 * from InteractiveCardUpdateModel singly or as a list, and can be turned into a sparse
 * InteractiveCardObject.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardUpdateModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.NumberUtils;
import unnamed.StringUtils2;

public class InteractiveCardUpdateObject implements Serializable {

    private static final long serialVersionUID = -8131149477551018791L;

    public long               cardInstanceId;
    public long               version;

    public InteractiveCardUpdateObject() {
    }

    public static InteractiveCardUpdateObject fromIdl(InteractiveCardUpdateModel idlModule) {
        if (idlModule == null) {
            return null;
        }
        InteractiveCardUpdateObject obj = new InteractiveCardUpdateObject();
        obj.cardInstanceId = NumberUtils.longValue(idlModule.cardInstanceId);
        obj.version = NumberUtils.longValue(idlModule.version);
        return obj;
    }

    public static List<InteractiveCardUpdateObject> fromIdl(List<InteractiveCardUpdateModel> idlModuleList) {
        List<InteractiveCardUpdateObject> objectList;
        // Only null counts as empty here. An empty non-null list yields a new empty ArrayList,
        // unlike the card list converter, which returns an immutable empty list for it. Null
        // elements are skipped.
        if (idlModuleList == null) {
            objectList = Collections.emptyList();
        } else {
            objectList = new ArrayList<>();
            for (InteractiveCardUpdateModel cardIdl : idlModuleList) {
                if (cardIdl == null) {
                    continue;
                }
                InteractiveCardUpdateObject cardObject = fromIdl(cardIdl);
                if (cardObject != null) {
                    objectList.add(cardObject);
                }
            }
        }
        return objectList;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj != this) {
            if (obj instanceof InteractiveCardUpdateObject) {
                InteractiveCardUpdateObject userInfo = (InteractiveCardUpdateObject) obj;
                // Equality ignores the version, so two updates for the same card with versions 3
                // and 4 are equal, and a hash set would keep only the first one added.
                result = userInfo.cardInstanceId == this.cardInstanceId;
            } else {
                result = super.equals(obj);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(cardInstanceId).hashCode();
    }

    public InteractiveCardObject toObject() {
        // Only the id and version are set. cardData stays null and localVersion stays 0, so the
        // result fails isValid and is not a complete card.
        InteractiveCardObject object = new InteractiveCardObject();
        object.cardInstanceId = cardInstanceId;
        object.version = version;
        return object;
    }

    @Override
    public String toString() {
        return StringUtils2.concat("InteractiveCardUpdateObject{",
                "cardInstanceId=", String.valueOf(cardInstanceId),
                ", version=", String.valueOf(version),
                "}");
    }
}
