/*
 * Request parameters for fetching one card's details, converted alone or as a list into
 * InteractiveCardDetailReqModel by plain field copies.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardDetailReqModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils2;

public class CardRequestObject implements Serializable {

    private static final long serialVersionUID = 7726614569122363703L;

    public long               cardInstanceId;
    public String             platformBizId;
    public int                platform;

    public static InteractiveCardDetailReqModel toIdl(CardRequestObject modelObj) {
        // Null input gives null, and toIdls relies on that to skip entries.
        if (modelObj == null) {
            return null;
        }

        InteractiveCardDetailReqModel reqModel = new InteractiveCardDetailReqModel();
        reqModel.cardInstanceId = modelObj.cardInstanceId;
        reqModel.platformBizId = modelObj.platformBizId;
        reqModel.platform = modelObj.platform;

        return reqModel;
    }

    public static List<InteractiveCardDetailReqModel> toIdls(List<CardRequestObject> models) {
        List<InteractiveCardDetailReqModel> idls = null;
        // An input that CollectionUtils2 judges empty returns a new zero-capacity list rather than
        // null, so the result can be iterated without a check.
        if (CollectionUtils2.isEmpty(models)) {
            idls = new ArrayList<>(0);
        } else {
            idls = new ArrayList<>();
            for (CardRequestObject obj : models) {
                InteractiveCardDetailReqModel idl = toIdl(obj);
                // Null elements of the input make toIdl return null and are dropped, so the output
                // can be shorter than the input.
                if (idl != null) {
                    idls.add(idl);
                }
            }
        }
        return idls;
    }

    @Override
    public String toString() {
        return "InteractiveCardDetailReqObject{" +
                "cardInstanceId=" + cardInstanceId +
                ", platformBizId='" + platformBizId + '\'' +
                ", platform=" + platform +
                '}';
    }

    /**
     * Builds a request with platform fixed at 0. The numeric business id becomes its decimal text,
     * so 8812 becomes "8812".
     */
    public static CardRequestObject createIMObject(long instanceId, long platformBizId) {
        CardRequestObject object = new CardRequestObject();
        object.cardInstanceId = instanceId;
        object.platformBizId = String.valueOf(platformBizId);
        object.platform = 0;
        return object;
    }
}
