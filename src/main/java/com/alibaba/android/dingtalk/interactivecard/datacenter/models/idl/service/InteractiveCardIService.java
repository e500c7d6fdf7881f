/*
 * Declares the remote card operations. Each method returns void and hands its result to the
 * ResponseHandler passed last. Single and bulk reads yield InteractiveCardModel, a cursor listing
 * yields InteractiveCardListModel, and a UserInteractionModel yields an InteractionResponseModel.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.service;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractionResponseModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardDetailReqModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardListModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.UserInteractionModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface InteractiveCardIService extends IdlService {
    void getInteractiveCard(Long cardInstanceId, ResponseHandler<InteractiveCardModel> responseHandler);

    /**
     * Bulk lookup by full request models, while listInteractiveCards takes bare instance ids; both
     * answer with a list of cards.
     */
    void getInteractiveCards(List<InteractiveCardDetailReqModel> requests, ResponseHandler<List<InteractiveCardModel>> responseHandler);

    void listInteractiveCards(List<Long> cardInstanceIds, ResponseHandler<List<InteractiveCardModel>> responseHandler);

    void listMyInteractiveCards(Long cursor, ResponseHandler<InteractiveCardListModel> responseHandler);

    void sendInteractionRequest(UserInteractionModel userInteractionModel, ResponseHandler<InteractionResponseModel> responseHandler);
}
