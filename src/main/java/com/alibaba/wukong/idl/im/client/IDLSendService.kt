/*
 * Declares the asynchronous send and forward calls; each takes a model plus a ResponseHandler
 * instead of returning a value. The calls split by what the handler receives: plain send and
 * forward calls deliver a SendResultModel, while the transform and combine calls deliver the
 * resulting MessageModel.
 */
package com.alibaba.wukong.idl.im.client

import com.alibaba.wukong.idl.im.models.CombineForwardModel
import com.alibaba.wukong.idl.im.models.ForwardMessageModel
import com.alibaba.wukong.idl.im.models.MessageModel
import com.alibaba.wukong.idl.im.models.SendMessageModel
import com.alibaba.wukong.idl.im.models.SendResultModel
import unnamed.IdlService
import unnamed.ResponseHandler

interface IDLSendService : IdlService {
    /**
     * 发送消息
     * @param sendMessageModel 发送的消息内容
     * @param onResult 发送结果
     */
    fun send(sendMessageModel: SendMessageModel, onResult: ResponseHandler<SendResultModel>)

    fun forward(forwardMessageModel: ForwardMessageModel, onResult: ResponseHandler<SendResultModel>)

    /**
     * Takes the same input as forward, but the handler gets a MessageModel rather than a send
     * result.
     */
    fun forwardWithTransform(forwardMessageModel: ForwardMessageModel, onResult: ResponseHandler<MessageModel>)

    /**
     * Batch form of forwardWithTransform: the results arrive together as one list of MessageModel,
     * not as one handler call per message.
     */
    fun forwardWithTransformBatch(forwardMessageArrayList: MutableList<ForwardMessageModel>, onResult: ResponseHandler<MutableList<MessageModel>>)

    fun forwardBatch(forwardMessageArrayList: MutableList<ForwardMessageModel>, onResult: ResponseHandler<MutableList<SendResultModel>>)

    fun combineForward(forwardMessageModel: CombineForwardModel, onResult: ResponseHandler<MessageModel>)

}
