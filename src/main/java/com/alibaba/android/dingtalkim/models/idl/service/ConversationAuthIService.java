/*
 * Declares one call that checks a one-to-one conversation by its id and returns a
 * CheckO2OResultModel through the handler.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.CheckO2OResultModel;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface ConversationAuthIService extends RpcService {

   /**
     * 根据会话id为单聊名片前端卡片xid鉴权
     * @param conversationId 会话id
     */

    void checkO2O(String conversationId, ResponseHandler<CheckO2OResultModel> responseHandler);
}
