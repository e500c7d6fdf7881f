package com.alibaba.wukong.idl.typing.client

import com.alibaba.wukong.idl.typing.models.TypingModel
import com.selrovel.idl.AntRpcCache

import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * Typing API
 */
interface TypingService : IdlService {

    /**
     * 发送Typing消息
     *
     * @param model     typing消息
     * @param handler   回调
     */
    @AntRpcCache
    fun send(model: TypingModel, handler: ResponseHandler<Void>)
}
