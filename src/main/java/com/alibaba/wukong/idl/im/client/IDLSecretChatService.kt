/*
 * Declares two asynchronous removal calls that share one RemoveSecretChatModel input and differ
 * only in how far the removal reaches. Both report through a ResponseHandler of Void, so a
 * completion carries no result data.
 */
package com.alibaba.wukong.idl.im.client

import com.alibaba.wukong.idl.im.models.RemoveSecretChatModel
import java.lang.Void
import unnamed.IdlService
import unnamed.ResponseHandler

interface IDLSecretChatService : IdlService {

    /**
     * 移除选中的密聊会话
     * @param responseHandler 回调，void
     */
    fun removeSecretChatSelf(
        model: RemoveSecretChatModel,
        responseHandler: ResponseHandler<Void>
    )

    /**
     * 移除会话，包括选中的和对方的
     * @param responseHandler 回调，void
     */
    fun removeSecretChatBoth(
        model: RemoveSecretChatModel,
        responseHandler: ResponseHandler<Void>
    )

}
