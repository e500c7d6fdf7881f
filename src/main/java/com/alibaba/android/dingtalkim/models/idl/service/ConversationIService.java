/*
 * Declares one call, taking nothing but the handler, that delivers a conversation id as a String.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface ConversationIService extends RpcService {
    /**
     * 获取登录用户系统内置『文件传输助手』的会话ID
     */
    void getFilesHelperConversationId(ResponseHandler<String> responseHandler);
}
