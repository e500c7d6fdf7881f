/*
 * Declares a single call that takes a FirstEnterConversationModel as its request and hands back a
 * list of BaseMessageModel messages through the handler rather than returning them.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.FirstEnterConversationModel;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface ConversationSafeIService extends IdlService {
    /**
     * 首次入群S2或S3消息
     *
     * @param firstEnterConversationMsgsRequest 请求
     */

    void getFirstEnterConversationMsgs(final FirstEnterConversationModel firstEnterConversationMsgsRequest,
                                       final ResponseHandler<List<BaseMessageModel>> responseHandler);
}
