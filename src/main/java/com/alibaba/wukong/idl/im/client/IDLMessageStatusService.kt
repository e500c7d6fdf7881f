package com.alibaba.wukong.idl.im.client

import com.alibaba.wukong.idl.im.models.ReadRequestModel
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * A public interface for Message status.
 */
interface IDLMessageStatusService : IdlService {

    /**
     * This is the model-based form of updateToRead. updateToView instead takes a cid and a sync
     * Long.
     */
    fun updateToReadV2(readRequestModel: ReadRequestModel, handler: ResponseHandler<Void>)
    /**
     * Mark the messages already read.
     * @param messageIds The message id lists.
     * @param handler response handler
     */
    fun updateToRead(messageIds: List<Long>, handler: ResponseHandler<Void>)

    /**
     * Mark the messages already viewed.
     * @param cid The conversation id.
     * @param handler response handler
     */
    fun updateToView(cid: String, sync: Long?, handler: ResponseHandler<Void>)

}
