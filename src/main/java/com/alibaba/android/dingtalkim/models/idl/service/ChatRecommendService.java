/*
 * Declares a single call whose only argument is the handler that receives a ChatRecommendResult.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.ChatRecommendResult;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

/**
 *	人机交互 idl
 */

@AppName("DD")
public interface ChatRecommendService extends IdlService {
    void getChatRecommend(final ResponseHandler<ChatRecommendResult> responseHandler);
}
