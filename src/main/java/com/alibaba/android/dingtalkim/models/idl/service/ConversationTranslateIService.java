/*
 * Declares one call that stores an auto-translation config, given as a string-to-string map, for
 * the conversation with the given id. The Void handler carries no value back.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.AppName;

import java.util.Map;

import unnamed.ResponseHandler;
import unnamed.IdlService;

@AppName("DD")
public interface ConversationTranslateIService extends IdlService {
    /**
     * 设置自动翻译config
     *
     * @param ext 自动翻译config数据
     */

    void setAutoMessageTranslate(final String conversationId, final Map<String, String> ext,
                                 final ResponseHandler<Void> responseHandler);
}
