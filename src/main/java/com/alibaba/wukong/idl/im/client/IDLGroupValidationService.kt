package com.alibaba.wukong.idl.im.client

import com.alibaba.wukong.idl.im.models.AuditJoinGroupStatusModel
import com.alibaba.wukong.idl.im.models.FetchJoinGroupValidationModel
import com.alibaba.wukong.idl.im.models.HasApplyJoinGroupRecentlyModel
import com.alibaba.wukong.idl.im.models.HasApplyJoinGroupRecentlyResultModel
import com.alibaba.wukong.idl.im.models.JoinGroupValidationModel
import com.alibaba.wukong.idl.im.models.SendMessageModel
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * Join requests enter through applyJoinGroup. auditJoinGroupStatus also takes a SendMessageModel,
 * listJoinGroupValidation pages by cursor and limit, and hasApplyJoinGroupRecently returns its
 * answer in a result model.
 */
interface IDLGroupValidationService : IdlService {

    /**
     * Apply to join a group
     * @param model validation model
     * @param handler response handler
     */
    fun applyJoinGroup(model: JoinGroupValidationModel, handler: ResponseHandler<Void>)

    /**
     * Audit applications to join a group
     * @param model join group status
     * @param message See [SendMessageModel]
     * @param handler response handler
     */
    fun auditJoinGroupStatus(model: AuditJoinGroupStatusModel,
                             message: SendMessageModel, handler: ResponseHandler<Void>)

    /**
     * List group applications
     * @param cursor list cursor
     * @param limit list join count
     * @param handler response handler
     */
    fun listJoinGroupValidation(cursor: Long?, limit: Int?,
                                handler: ResponseHandler<List<FetchJoinGroupValidationModel>>)

    /**
     * Clean a users join group validation information
     * @param ownerId user's id
     * @param handler response handler
     */
    fun cleanJoinGroupValidationByOwner(ownerId: Long?, handler: ResponseHandler<Void>)

    /**
     * check whether the user has applied to join a group recently
     * @param model
     * @param handler the check result
     */
    fun hasApplyJoinGroupRecently(model: HasApplyJoinGroupRecentlyModel,
                                  handler: ResponseHandler<HasApplyJoinGroupRecentlyResultModel>)
}
