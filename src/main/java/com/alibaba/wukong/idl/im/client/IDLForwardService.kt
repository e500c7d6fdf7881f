/*
 * Declares one service call that forwards a single message with transformation, handing the
 * resulting MessageModel to the handler.
 */
package com.alibaba.wukong.idl.im.client

import com.alibaba.wukong.idl.im.models.ForwardMessageModel
import com.alibaba.wukong.idl.im.models.MessageModel
import com.selrovel.idl.AppName
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * Forward transform
 */
@AppName("DD")
interface IDLForwardService : IdlService {
    /**
     * Single-item form of forwardWithTransformBatch.
     */
    fun forwardWithTransform(forward: ForwardMessageModel, handler: ResponseHandler<MessageModel>)
}
