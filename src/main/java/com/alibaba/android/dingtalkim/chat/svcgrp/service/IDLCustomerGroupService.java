package com.alibaba.android.dingtalkim.chat.svcgrp.service;

import com.alibaba.android.dingtalkim.chat.svcgrp.model.AnswerModel;
import com.alibaba.android.dingtalkim.chat.svcgrp.model.DecodeMsgInfoModel;
import com.alibaba.android.dingtalkim.chat.svcgrp.model.MsgActionRequestModel;
import com.selrovel.idl.AppName;
import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The service group server calls that ServiceGroupRemote forwards to: recommended answers, message actions, decoding a shared message link.
 */
@AppName("DD")
public interface IDLCustomerGroupService extends RpcService {

    void getAnswerModel(Long orgId, String cid, Long msgId, ResponseHandler<AnswerModel> responseHandler);

    void doMsgAction(MsgActionRequestModel msgActionRequestModel, ResponseHandler<Void> responseHandler);

    void decMsgInfo(String cidEnc, String msgIdEnc, String dingTalkId, ResponseHandler<DecodeMsgInfoModel> responseHandler);
}
