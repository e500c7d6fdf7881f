package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.AttractInConversationModel;
import com.alibaba.android.dingtalkim.models.idl.DeptGroupActivityCardModel;
import com.alibaba.android.dingtalkim.models.idl.GuideChatEmotionModel;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The service that draws people into chatting: an attraction shown in a conversation, the chat
 * guide emotions of a new friend or a new group member, and a department group's activity card
 * (AttractApiImpl calls it).
 */
@AppName("DD")
public interface ImAttractIService extends RpcService {

    void attractInConversation(AttractInConversationModel model, ResponseHandler<String> responseHandler);

    void attractInNewFriendScene(String cid, ResponseHandler<GuideChatEmotionModel> responseHandler);

    void attractInNewMemberScene(String cid, ResponseHandler<GuideChatEmotionModel> responseHandler);

    void getDeptGroupActivityCard(String cid, String activityCode, ResponseHandler<DeptGroupActivityCardModel> responseHandler);
}
