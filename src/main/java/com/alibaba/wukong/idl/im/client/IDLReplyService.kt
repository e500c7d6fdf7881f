/*
 * Declares the asynchronous reply call: the caller passes the message model to reply with, and the
 * outcome comes back as a SendResultModel through the handler instead of a return value.
 */
package com.alibaba.wukong.idl.im.client

import com.alibaba.wukong.idl.im.models.ReplyMessageModel
import com.alibaba.wukong.idl.im.models.SendResultModel
import com.selrovel.idl.AppName
import unnamed.IdlService
import unnamed.ResponseHandler

@AppName("DD")
interface IDLReplyService : IdlService {
    /**
     * 回复消息
     * @param model 要回复的消息体
     * @param responseHandler 回调，sendResultModel为发送结果
     */
    fun reply(model: ReplyMessageModel, responseHandler: ResponseHandler<SendResultModel>)
}
