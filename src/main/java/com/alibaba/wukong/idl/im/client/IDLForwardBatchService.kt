/*
 * Declares one service call that forwards a list of messages with transformation and hands a list
 * of resulting messages to the handler.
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
interface IDLForwardBatchService : IdlService {
    /**
     * The result goes to handler; the function itself returns nothing.
     */
    fun forwardWithTransformBatch(forwards: List<ForwardMessageModel>, handler: ResponseHandler<List<MessageModel>>)
}
