package com.alibaba.wukong.idl.group_invitation.client

import com.alibaba.wukong.idl.group_invitation.models.InvitationModel
import com.alibaba.wukong.idl.group_invitation.models.TaoPasswordModel
import com.alibaba.wukong.idl.group_invitation.models.TaoQueryModel
import com.selrovel.idl.AppName
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * A public interface for Group Invitation.
 */
@AppName("DD")
interface GroupInvitationIService : IdlService {

    /**
     * Generate group invitation model.
     * @param query the intive type and dest of the invitation.
     * @param handler response handler
     */
    fun getTaoInvitationModel(query: TaoQueryModel, handler: ResponseHandler<InvitationModel>)

    /**
     * Generate group invitation model by password.
     * @param command group invite command.
     * @param handler response handler
     */
    fun getTaoPasswordModel(command: String, handler: ResponseHandler<TaoPasswordModel>)

}
