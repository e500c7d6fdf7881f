/*
 * Turns taps in a group-member list into actions: choosing, tagging or forwarding to members,
 * opening profiles, and adding or removing members of the conversation. Results are handed back
 * either as local broadcasts followed by finishing the activity, or as asynchronous service calls
 * that report through mView's progress and error methods. Choice state is kept in the shared
 * MemberArgs: its checked and unchecked uid sets, its count limit and an optional chooseControl,
 * which is updated in step with the checkboxes. Removing a member runs as a chain of callbacks:
 * load the profile, build a system message, remove the member, then refresh the group icons.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader
import com.alibaba.android.dingtalkim.imtools.ConversationTools
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message

class OperatePresenter(private val mView: OperateContract.View) : OperateContract.Presenter {

    /**
     * Registers this presenter with the view on construction, so the view can call back into it
     * without a separate setup step.
     */
    init {
        mView.setPresenter(this)
    }

    override fun start() {
    }

    override fun onHeaderClick(activity: Activity, header: MemberHeader, args: MemberArgs) {
        when (header) {
            MemberHeader.SELECT_ALL -> {
                // Flips the current all-selected state, so each tap on the header switches between
                // selecting every member and clearing the selection.
                var isSelectAll = args.isAllSelected2()
                isSelectAll = !isSelectAll
                if (isSelectAll) {
                    checkAllMembers(args)
                } else {
                    uncheckAllMembers(args)
                }
            }
            MemberHeader.AT_ALL -> {
                // In the at-map flow the fixed uid 10 is sent through the at-map broadcast.
                // Otherwise the same uid, labelled with the at_all_nick string, goes out as a
                // chosen identity on the local choose-people broadcast. Both paths then finish the
                // activity.
                if ("ACTIVITY_IDENTIFY_AT_MAP" == args.activityIdentify) {
                    val uids = ArrayList<Long>()
                    uids.add(10L)
                    IMBroadcastUtils.sendAtMapBroadcastByUid(activity, args.conversation, uids)
                } else {
                    val intent = Intent("com.workapp.choose.people.from.group.member")
                    val bundle = Bundle()
                    intent.putExtras(bundle)
                    intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT")
                    val atAllIdentity = UserIdentityObject()
                    atAllIdentity.uid = 10L
                    atAllIdentity.nick = activity.getString(AppResources11.StringIds.at_all_nick)
                    val list = ArrayList<UserIdentityObject>()
                    list.add(atAllIdentity)
                    intent.putParcelableArrayListExtra("choose_user_identities", list)
                    // Passes back the seed from args so the receiver can match this result to the
                    // request that opened the list.
                    intent.putExtra("intent_key_at_seed", args.seed)
                    val broadcastManager = LocalBroadcastManager.getInstance(activity)
                    broadcastManager.sendBroadcast(intent)
                }
                activity.finish()
            }
            else -> {
            }
        }
    }


    override fun onMemberClick(activity: Activity, item: MemberItem, args: MemberArgs, viewHolder: MemberViewHolder) {
        // In choose mode 2 a tap acts on the member at once (forward, tag, remove or open the
        // profile), and no checkbox state is kept. Every other mode goes to the selection logic in
        // the else branch.
        if (args.chooseMode == 2) {
            if ("ACTIVITY_IDENTIFY_TRANSMIT" == args.activityIdentify) {
                showTransmitDialog(activity, item, args)
            } else if ("ACTIVITY_IDENTIFY_AT_MAP" == args.activityIdentify) {
                val uids = ArrayList<Long>()
                uids.add(item.uid)
                IMBroadcastUtils.sendAtMapBroadcastByUid(activity, args.conversation, uids)
                activity.finish()
            } else {
                // For the remove and tag flows the single tapped member is sent back at once,
                // together with the caller's identify string and seed, and the screen closes.
                if ("activity_identify_remove" == args.activityIdentify || "ACTIVITY_IDENTIFY_AT" == args.activityIdentify) {
                    val list = ArrayList<UserIdentityObject>()
                    val intent = Intent("com.workapp.choose.people.from.group.member")
                    intent.putExtra("activity_identify", args.activityIdentify)
                    list.add(MemberHelper2.toIdentityObject(item))
                    intent.putParcelableArrayListExtra("choose_user_identities", list)
                    intent.putExtra("intent_key_at_seed", args.seed)
                    val broadcastManager = LocalBroadcastManager.getInstance(activity)
                    broadcastManager.sendBroadcast(intent)
                    activity.finish()
                } else {
                    // When the gray feature is on, the restriction is checked for this member's
                    // uid. Otherwise one conversation-wide flag decides whether adding friends is
                    // blocked. The result is passed on to the profile page.
                    var isAddFriendForbidden = if (ImGrayFeatures.isForbidGroupPrivateChatEnabled())
                        ConversationUtils.isAddFriendRestricted(args.conversation, item.uid)
                    else
                        ConversationUtils.isAddFriendForbidden(args.conversation)
                    val contactService = ContactInterface.getInterfaceImpl()
                    val itemUser = contactService.getUserProfile(item.uid)
                    // Uses the cached profile when one exists. Otherwise it fetches the profile
                    // asynchronously and navigates from the callback, so navigation may happen
                    // after this method has returned.
                    if (null == itemUser) {
                        contactService.getUserProfile(item.uid, object : DataListener2<UserProfileObject> {
                            override fun onDataReceived(p0: UserProfileObject?) {
                                ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(activity, p0, args.conversation?.title(), isAddFriendForbidden)
                            }

                            override fun onException(p0: String?, p1: String?) {
                                ImLogger.logWithTag("LoadPresenter", "navToUserProfileFromConversation failed, code=$p0, reason=$p1")
                            }

                            override fun onProgress(p0: Any?, p1: Int) {
                            }
                        })
                    } else {
                        ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(activity, itemUser, args.conversation?.title(), isAddFriendForbidden)
                    }
                }
            }
        } else {
            // 是否排除
            val identity = MemberHelper2.toIdentityObject(item)
            // Users in uncheckedUsers cannot be toggled at all, so tapping them does nothing.
            val isUnCheck = args.uncheckedUsers.contains(identity)
            if (!isUnCheck) {
                // 选人配置
                if (null != args.chooseControl) {
                    if (args.chooseMode == 1) {
                        // Single-choice mode reports the identity only if it is neither disabled
                        // nor one the request requires to be selected.
                        if (!args.chooseControl!!.isDisable(identity) && !args.chooseControl!!.isRequestSelect(identity)) {
                            args.chooseControl!!.onSingleChoose(identity)
                        }
                    } else {
                        // The checkbox takes the result of the chooseControl call. It becomes
                        // checked only if addChooseObject returns true. On uncheck it stays
                        // checked when removeChooseObject returns false.
                        viewHolder.checkBox.isChecked = if (!viewHolder.checkBox.isChecked) {
                            args.chooseControl!!.addChooseObject(identity)
                        } else {
                            !args.chooseControl!!.removeChooseObject(identity)
                        }
                    }
                } else {
                    // The checkbox is toggled first and then checked against the limit. Because
                    // checkUid has not run yet, the count leaves out this tap. For example, with
                    // countLimit 5, 3 checked and 2 unchecked users, 5 equals 5, so the toggle is
                    // undone and the limit tip is shown.
                    viewHolder.checkBox.toggle()
                    if (viewHolder.checkBox.isChecked) {
                        if (args.countLimit == args.getCheckedCount() + args.uncheckedUsers.size) {
                            viewHolder.checkBox.toggle()
                            mView.showSelectLimitTip()
                        } else {
                            args.checkUid(item.uid)
                        }
                    } else {
                        args.uncheckUid(item.uid)
                    }
                }
            }
        }
    }

    override fun onAddMemberClick(activity: Activity?, conversation: Conversation?, isOwner: Boolean) {
        // Does nothing when either argument is null, since both are needed to navigate.
        if (activity == null || conversation == null) {
            return
        }
        if (ConversationUtils.hasOrgIds(conversation)) {
            // The cooperative add permission applies only when the caller is the owner and the
            // cooperative feature is enabled.
            val isCoopAddPermission = isOwner && ConversationUtils.isCoopAddNoneCoopMembersEnabled()
            ConversationUtils.chooseOrgId(activity, conversation, object : DataListener2<Long?> {
                override fun onDataReceived(p0: Long?) {
                    // If no org is picked (null), nothing happens and the add-member page is not
                    // opened.
                    if (p0 != null) {
                        navToAddMember(activity, conversation, p0)
                    }
                }

                override fun onProgress(p0: Any, p1: Int) {}

                override fun onException(p0: String, p1: String) {
                    ImLogger.logWithTag("LoadPresenter", "chooseConversationOrgId failed, code=$p0, reason=$p1")
                    // If choosing an org fails, the page is still opened, with org id 0.
                    navToAddMember(activity, conversation, 0)
                }
            }, isCoopAddPermission)
        } else {
            navToAddMember(activity, conversation, ConversationUtils.getOrgIdOfConversation(conversation))
        }
    }

    override fun addMembers(uids: List<Long>, args: MemberArgs) {
        // Progress is shown before the profile lookup. Every outcome of the nested calls hides it,
        // except the profile callback succeeding and then the add call never returning.
        mView.showProgress(AppResources11.StringIds.adding)
        ContactInterface.getInterfaceImpl().getUserProfileList(uids, object : DataListener2<List<UserProfileObject>> {
            override fun onDataReceived(t: List<UserProfileObject>?) {
                // Members are added as full profiles, so the uids are first turned into profiles,
                // and the add call is made inside that callback. The current user is passed as the
                // operator.
                ConversationTools.getInstance().addConversationMembers(args.conversationId, ConversationUtils.getOrgIdOfConversation(args.conversation), UserEngineInterface.getInterfaceImpl().currentUid, 0, t, object : Callback<List<Long>> {
                    override fun onProgress(data: List<Long>, progress: Int) {
                    }

                    override fun onSuccess(data: List<Long>) {
                        mView.hideProgress()
                    }

                    override fun onException(code: String, reason: String) {
                        mView.hideProgress()
                        // 监控
                        ArtifactLocator.getStatistics().commitFaultEvent(13101)
                        ConversationTools.getInstance().showAddMembersException(code, reason)
                        ImLogger.logWithTag("LoadPresenter", "addMembers failed, code=$code, reason=$reason")
                    }
                })
            }

            override fun onProgress(p0: Any?, p1: Int) {
            }

            override fun onException(p0: String?, p1: String?) {
                mView.hideProgress()
                mView.showError(p0, p1)
                ImLogger.logWithTag("LoadPresenter", "getUserProfileList failed, code=$p0, reason=$p1")
            }

        })
    }

    /**
     * refreshView runs before the removal starts, so the view updates before any network result
     * comes back.
     */
    override fun removeMember(uid: Long, args: MemberArgs) {
        mView.refreshView()
        val contactService = ContactInterface.getInterfaceImpl()
        val profile = contactService.getUserProfile(uid)
        // 判断本地是否有profile数据
        if (profile == null) {
            // If the fetched profile is null, the removal stops and is only logged.
            val listener = object : DataListener2<UserProfileObject> {
                override fun onDataReceived(t: UserProfileObject?) {
                    if (t != null) {
                        removeMember(t, args)
                    } else {
                        ImLogger.logWithTag("LoadPresenter", "getUserProfile failed, is null")
                    }
                }

                override fun onException(code: String?, reason: String?) {
                    mView.hideProgress()
                    ImLogger.logWithTag("LoadPresenter", "getUserProfile failed, code=$code, reason=$reason")
                }

                override fun onProgress(data: Any?, progress: Int) {

                }
            }
            ContactInterface.getInterfaceImpl().getUserProfile(uid, listener)
        } else {
            removeMember(profile, args)
        }
    }

    /**
     * Removal needs a system message built for the removeMembers purpose before the service call.
     * So this step builds the message asynchronously and hands it to doRemoveMember when it is
     * ready.
     */
    fun removeMember(item: UserProfileObject, args: MemberArgs) {
        // 构建系统消息
        val buildCallback = object : Callback<Message> {
            override fun onSuccess(message: Message?) {
                if (message != null) {
                    doRemoveMember(item, message, args)
                } else {
                    ImLogger.logWithTag("LoadPresenter", "deleteMember failed, null message")
                }
            }

            override fun onProgress(data: Message?, progress: Int) {
            }

            override fun onException(code: String?, reason: String?) {
                mView.hideProgress()
                ImLogger.logWithTag("LoadPresenter", "buildSystemMessageAsync failed, code=$code, reason=$reason")
                ArtifactLocator.getStatistics().commitFaultEvent(13101)
            }

        }
        val deleteUids = ArrayList<UserProfileObject>()
        deleteUids.add(item)
        // The list holds only the one profile being removed. The org id and current uid give the
        // message its context.
        ConversationTools.getInstance().buildSystemMessageAsync(args.conversationId,
                ConversationUtils.getOrgIdOfConversation(args.conversation),
                UserEngineInterface.getInterfaceImpl().currentUid, deleteUids, ConversationTools.BuildPurpose.removeMembers,
                buildCallback)
    }

    /**
     * Sends the built message with the member removal. When the removal succeeds, the icons are
     * refreshed using the uid list the service returns.
     */
    fun doRemoveMember(item: UserProfileObject, message: Message, args: MemberArgs) {
        val callback = object : Callback<List<Long>> {
            override fun onProgress(data: List<Long>?, progress: Int) {

            }

            override fun onSuccess(data: List<Long>?) {
                mView.hideProgress()
                refreshMemberIcons(data, args)
            }

            override fun onException(code: String?, reason: String?) {
                mView.hideProgress()
                ImLogger.logWithTag("LoadPresenter", "buildSystemMessageAsync failed, code=$code, reason=$reason")
                ArtifactLocator.getStatistics().commitFaultEvent(13101)
            }

        }

        val service = IMEngine.getIMService(ConversationService::class.java)
        // If the conversation service cannot be obtained, nothing happens and no callback fires.
        // conversationId must be non-null here, or the !! throws.
        if (service != null) {
            val conversation = args.conversationId!!
            service.removeMembers(callback, conversation, message, item.uid)
        }
    }

    /**
     * 更新头像
     * 移除users列表中的成员的头像
     */
    private fun refreshMemberIcons(uids: List<Long>?, args: MemberArgs) {
        val allIcons = java.util.ArrayList<Long>()
        for (userProfileObject in args.members) {
            allIcons.add(userProfileObject.uid)
            if (allIcons.size > 4) {
                break
            }
        }
        // Loads profiles for the removed uids and passes both the profiles and the raw uid list to
        // removeIconMembers, so the group icon no longer shows removed members. A failed lookup is
        // only logged.
        ContactInterface.getInterfaceImpl().getUserProfileList(uids, object : DataListener2<List<UserProfileObject>> {
            override fun onDataReceived(t: List<UserProfileObject>?) {
                ConversationTools.getInstance().removeIconMembers(args.conversation, t, uids, true)
            }

            override fun onProgress(p0: Any?, p1: Int) {
            }

            override fun onException(p0: String?, p1: String?) {
                ImLogger.logWithTag("LoadPresenter", "getUserProfileList failed, code=$p0, reason=$p1")
            }

        })
    }


    private fun showTransmitDialog(activity: Activity?, member: MemberItem, args: MemberArgs) {
        // Without an activity no dialog is shown. Cancelling only closes the dialog, so nothing is
        // broadcast.
        if (null != activity) {
            val builder = DDAppCompatAlertDialog.Builder(activity)
            builder.setMessage(activity.getString(AppResources11.StringIds.conversation_transmit_tips, member.nickname))
                    .setPositiveButton(AppResources11.StringIds.sure) { dialog, which ->
                        val list = ArrayList<UserIdentityObject>()
                        // Sends the confirmed member on the choose-people broadcast. Unlike the
                        // tag and remove paths, no seed is added.
                        val intent = Intent("com.workapp.choose.people.from.group.member")
                        intent.putExtra("activity_identify", args.activityIdentify)
                        list.add(MemberHelper2.toIdentityObject(member))
                        intent.putParcelableArrayListExtra("choose_user_identities", list)
                        val broadcastManager = LocalBroadcastManager.getInstance(activity)
                        broadcastManager.sendBroadcast(intent)
                        activity.finish()
                    }
                    .setNegativeButton(AppResources11.StringIds.cancel, null).show()
        }
    }

    private fun navToAddMember(activity: Activity, conversation: Conversation, chosenOrgId: Long) {
        val extras = Bundle()
        // Marks the add-member page as opened from the group-member list. The navigator-from value
        // is stored explicitly as null.
        extras.putString("activity_identify", "ACTIVITY_IDENTIFY_GROUP_MEMBER")
        extras.putString("im_navigator_from", null)
        ConversationSettingUtils.navToAddMemberPage(activity, conversation, chosenOrgId, extras)
    }

    private fun checkAllMembers(args: MemberArgs) {
        // Select-all is refused when the member count exceeds countLimit. For example, with
        // countLimit 50 and 60 members, a toast shows the custom tip (or choose_limit when
        // countLimitTips is 0) formatted with 50. Any choose callback is then told (50, 60).
        if (args.members.size > args.countLimit) {
            ToastUtils5.showToast(AppContext2.getContext().getString(if (args.countLimitTips == 0) AppResources11.StringIds.choose_limit else args.countLimitTips, args.countLimit))
            args.chooseRequest?.let {
                it.contactChooseCallback?.onSelectedCountExceedsLimit(args.countLimit, args.members.size)
            }
        } else {
            args.checkAll()
            // Mirrors the select-all into chooseControl one identity at a time, so the external
            // chooser matches the checked set.
            if (null != args.chooseControl) {
                for (item in args.members) {
                    val identity = MemberHelper2.toIdentityObject(item)
                    args.chooseControl!!.addChooseObject(identity)
                }
            }
        }
    }

    private fun uncheckAllMembers(args: MemberArgs) {
        // Clears the local checks first. Then chooseControl drops each member except those that
        // are disabled or must be selected, so those stay chosen.
        args.clearChecked()
        if (null != args.chooseControl) {
            for (item in args.members) {
                val identity = MemberHelper2.toIdentityObject(item)
                if (!args.chooseControl!!.isDisable(identity) && !args.chooseControl!!.isRequestSelect(identity)) {
                    args.chooseControl!!.removeChooseObject(identity)
                }
            }
        }
    }

    companion object
}
