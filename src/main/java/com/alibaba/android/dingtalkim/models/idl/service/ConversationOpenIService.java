/*
 * Declares three lookups between conversation ids and chat ids. Each is scoped by a boxed
 * organization id and delivers a String. One maps a conversation id to a chat id, and two map a
 * chat id to a conversation id, one of those being the NoAuth variant.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface ConversationOpenIService extends RpcService {

   /**
     * 通过conversationId获取chatId
     * @param conversationId
     */

    void getChatIdByCid(final Long orgId, final String conversationId, final ResponseHandler<String> responseHandler);

   /**
     * 通过chatId获取conversationId
     *@param chatId
     */


  void getCidByChatId(final Long orgId, final String chatId, final ResponseHandler<String> responseHandler);

   /**
     * 通过chatId获取conversationId不需要判断用户是否加组
     *@param chatId
     */


  void getCidByChatIdNoAuth(final Long orgId, final String chatId, final ResponseHandler<String> responseHandler);
}
