package unnamed

import com.alibaba.wukong.Callback
import com.alibaba.wukong.idl.im.models.MemberRoleModel
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.Member
import com.alibaba.wukong.im.conversation.MemberRole

object MemberRoleConverter {

    /**
     * Converts as a non-robot member.
     */
    fun toMember(memberRole: MemberRole?): Member? {
        return toMemberWithRobotFlag(memberRole, false)
    }

    fun toMemberWithRobotFlag(memberRole: MemberRole?, isRobot: Boolean): Member? {
        return null
    }

    /**
     * Converts a list of MemberRole objects to Members and hands them to the callback.
     * A null or empty list is reported as null.
     *
     * @param roleModels list of member roles to convert
     * @param callback callback delivering the list of Member objects
     */
    fun convertRolesToMembers(
        roleModels: List<MemberRole>?,
        checkTag: Boolean,
        callback: Callback<List<Member>>?
    ) {
        // A null or empty list is reported as null, not as an empty list.
        if (roleModels == null || roleModels.isEmpty()) {
            callback?.onSuccess(null)
            return
        }

        val members = mutableListOf<Member>()
        // Roles that toMember cannot convert are dropped, so the delivered list can be shorter
        // than the input, or empty.
        for (memberRole in roleModels) {
            val member = toMember(memberRole)
            if (member != null) {
                members.add(member)
            }
        }
        // With a null callback the conversion still runs, but its result is discarded.
        callback?.onSuccess(members)
    }

    /**
     * Converts a MemberRole model to a MemberRole object with parsed fields.
     *
     * @param conversationId conversation CID
     * @param model the member role model
     * @return parsed MemberRole object, or null if the model or its open id is missing
     */
    fun toMemberRole(conversationId: String, model: MemberRoleModel?): MemberRole? {
        if (model == null) {
            return null
        }
        if (model.openIdEx == null) {
            return null
        }

        val memberRole = MemberRole()
        // A missing open id or tag inside the open id object becomes 0 instead of rejecting the
        // model.
        memberRole.mOpenId = model.openIdEx!!.openId ?: 0L
        memberRole.mTag = model.openIdEx!!.tag ?: 0L
        // A missing role becomes 0.
        memberRole.mRole = model.role ?: 0

        val groupNickModel = model.groupNickModel
        // The group nick object is created only when the model carries one. Its open id and tag
        // copy the member role's values.
        if (groupNickModel != null) {
            val groupNickObject = GroupNickObject()
            groupNickObject.conversationId = conversationId
            groupNickObject.openId = memberRole.mOpenId
            // toInt keeps only the low 32 bits, so a tag outside Int range wraps. For example,
            // 4294967297L becomes 1.
            groupNickObject.tag = memberRole.mTag.toInt()
            groupNickObject.groupNick = groupNickModel.groupNick
            memberRole.mGroupNickObject = groupNickObject
        }

        return memberRole
    }
}
