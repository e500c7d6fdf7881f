/*
 * Holds the state of a member-picking screen: options read from a Bundle, the loaded conversation,
 * the member lists and the set of checked uids. loadArguments fills the options, then asks
 * ConversationService for the conversation and reports back through the caller's callback.
 * checkUid, uncheckUid, checkAll and clearChecked change the private checkedUids and then notify
 * every MemberChangeListener in listeners, so a view stays in step only if it registers there.
 * MemberRecyclerAdapter shows the entries in headers first and the entries in members after them.
 */
package unnamed

import android.os.Bundle
import android.support.annotation.StringRes
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest
import com.alibaba.android.dingtalk.userbase.IChooseControl
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import java.util.concurrent.CopyOnWriteArrayList

class MemberArgs {
    var isMultiChoice: Boolean = false
    @StringRes
    var countLimitTips: Int = 0
        private set

    var conversationId: String? = null
        private set
    var seed: Long = 0
        private set

    var conversation: Conversation? = null

    var pickTitle: String? = null
        private set

    var pickButtonText: String? = null
        private set
    var isFilterMyself: Boolean = false
        private set
    var isCanChooseCurrentUser: Boolean = false
        private set
    private var isNeedCheckAll: Boolean = false
    var isIncludeSelf: Boolean = false
    var activityIdentify: String? = null
        private set
    /**
     * Defaults to 9, the same fallback loadArguments uses when the Bundle has no "count_limit".
     */
    var countLimit: Int = 9
        private set
    var maxCount: Int = Int.MAX_VALUE
    var sortType: Int = 1
    /**
     * Defaults to 2; loadArguments sets it to 0 when the screen is opened for
     * "activity_identify_remove".
     */
    var chooseMode: Int = 2
    var isCheckable: Boolean = true

    val filterIds = ArrayList<Long>()

    val memberUids = LinkedHashSet<Long>()

    /**
     * Insertion-ordered, so getCheckedUidList returns uids in the order they were checked; it is
     * private so that every change goes through the methods that notify listeners.
     */
    private val checkedUids = LinkedHashSet<Long>()

    val selectedUsers: MutableSet<UserIdentityObject> = LinkedHashSet<UserIdentityObject>()

    val selectedMembers = LinkedHashSet<UserIdentityObject>()

    /**
     * Filled from "unchecked_users" and, when the current user is neither filtered out nor
     * choosable, with the current user; isAllSelected2 counts these as already handled.
     */
    val uncheckedUsers = LinkedHashSet<UserIdentityObject>()

    val members: MutableList<MemberItem> = ArrayList()

    /**
     * A CopyOnWriteArrayList, so a loop over it sees a snapshot even if another thread changes the
     * list meanwhile.
     */
    val syncMembers: CopyOnWriteArrayList<MemberItem> = CopyOnWriteArrayList()

    val listeners = LinkedHashSet<MemberChangeListener>()

    val observers = LinkedHashSet<ItemViewListener>()

    val headers: MutableList<MemberHeader> = ArrayList()

    var chooseRequest: ContactChooseRequest? = null
        private set

    var chooseControl: IChooseControl<UserIdentityObject>? = null

    var currentMember: MemberItem? = null

    /**
     * The conversation's type (2 for a group chat); 0 before the conversation is loaded.
     */
    val chatType: Int
        get() = conversation?.type() ?: 0

    fun setConversationIdValue(conversationId: String?) {
        this.conversationId = conversationId
    }

    /**
     * True once checked and unchecked entries together cover the member count, e.g. 10 members
     * with 8 checked and 2 unchecked gives 10 >= 10.
     */
    fun isAllSelected2(): Boolean {
        return checkedUids.size + uncheckedUsers.size >= members.size
    }

    fun isChecked(uid: Long): Boolean {
        return checkedUids.contains(uid)
    }

    fun checkUid(uid: Long) {
        // add returns false for a uid that is already checked, so listeners hear only about real
        // changes.
        val add = checkedUids.add(uid)
        if (add) {
            for (listener in this.listeners) {
                listener.onChecked(uid)
            }
        }
    }

    fun uncheckUid(uid: Long) {
        // Listeners get onUnchecked whether or not the uid was checked before.
        checkedUids.remove(uid)

        for (listener in this.listeners) {
            listener.onUnchecked(uid)
        }
    }

    fun checkAll() {
        val me = UserEngineInterface.getInterfaceImpl().currentUid
        for (member in this.members) {
            // The current user is skipped unless the arguments allow choosing them.
            if (member.uid == me && !this.isCanChooseCurrentUser) {
                continue
            }
            checkedUids.add(member.uid)
        }

        // Listeners get one onAllChecked rather than an onChecked for each uid added.
        for (listener in this.listeners) {
            listener.onAllChecked()
        }
    }

    fun clearChecked() {
        checkedUids.clear()
        for (listener in this.listeners) {
            listener.onSelectionCleared()
        }
    }

    fun getCheckedCount(): Int {
        return checkedUids.size
    }

    fun getCheckedUidList(): List<Long> {
        // Returns a copy, so callers cannot change the checked set without notifying listeners.
        return ArrayList<Long>(this.checkedUids)
    }

    /**
     * With a null Bundle every field keeps its default and the callback is not called; otherwise
     * it fires only from the conversation lookup, so only when a non-empty id is given and the
     * service is available.
     */
    fun loadArguments(args: Bundle?, callback: Callback<Void>) {
        if (args != null) {
            this.seed = args.getLong("intent_key_at_seed")
            this.conversationId = args.getString("conversation_id")
            this.activityIdentify = args.getString("activity_identify")
            this.pickTitle = args.getString("key_pick_member_title")
            this.pickButtonText = args.getString("key_pick_member_btn_txt")
            this.isFilterMyself = args.getBoolean("filter_myself")
            this.isCanChooseCurrentUser = args.getBoolean("can_choose_current_user")
            this.sortType = args.getInt("intent_key_sort_type", 1)
            this.countLimit = args.getInt("count_limit", 9)
            this.countLimitTips = args.getInt("count_limit_tips")
            this.isNeedCheckAll = args.getBoolean("need_check_all", false)
            this.chooseMode = args.getInt("choose_mode", 2)
            var obj = args.getSerializable("intent_key_contact_choose_request")
            // Any other stored type is ignored and chooseRequest stays null.
            if (obj is ContactChooseRequest) {
                this.chooseRequest = obj
            }
            // Reading the serialized list can throw, so a failure is logged and filterIds keeps
            // whatever it held; entries that are not Long are dropped.
            try {
                obj = args.getSerializable("filter_list")
                if (obj is List<*>) {
                    for (filterId in obj) {
                        if (filterId is Long) {
                            this.filterIds.add(filterId)
                        }
                    }
                }
            } catch (e: Throwable) {
                ImLogger.logWithTag("MemberArgs", TextHelper.concat("MemberArgs failed, error=" + e.message))
            }

            val users = args.getParcelableArrayList<UserIdentityObject>("key_request_select_user_list")
            if (users != null && !users.isEmpty()) {
                this.selectedUsers.addAll(users)
            }
            // The current user is added to uncheckedUsers only when they stay in the list but may
            // not be chosen.
            if (!this.isFilterMyself) {
                if (!this.isCanChooseCurrentUser) {
                    this.uncheckedUsers.add(UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject() as UserProfileObject))
                }
            }
            val uncheckList = args.getParcelableArrayList<UserIdentityObject>("unchecked_users")
            if (uncheckList != null && !uncheckList.isEmpty()) {
                this.uncheckedUsers.addAll(uncheckList)
            }

            val memberList = args.getParcelableArrayList<UserIdentityObject>("seleced_members")
            if (memberList != null && !memberList.isEmpty()) {
                this.selectedMembers.addAll(memberList)
            }
            // Only the default chooseMode 2 is replaced; any other value from the Bundle stays.
            if ("activity_identify_remove" == this.activityIdentify && 2 == this.chooseMode) {
                this.chooseMode = 0
            }

            // Copied into a local val so the null-or-empty check can narrow it to a non-null
            // String, which Kotlin does not do for a mutable property.
            val conversationId = this.conversationId
            if (!conversationId.isNullOrEmpty()) {
                val service = IMEngine.getIMService(ConversationService::class.java)
                if (service != null) {
                    service.getConversation(object : Callback<Conversation> {
                        override fun onProgress(conv: Conversation?, progress: Int) {
                        }

                        override fun onSuccess(conv: Conversation?) {
                            // The conversation is stored before the caller hears of success, so
                            // chatType is ready inside onSuccess.
                            this@MemberArgs.conversation = conv
                            callback.onSuccess(null)
                        }

                        override fun onException(code: String?, reason: String?) {
                            ImLogger.logWithTag("MemberArgs", "getConversation failed, code=$code, reason=$reason")
                            callback.onException(code, reason)
                        }
                    }, conversationId)
                }
            }

        }
    }

    companion object
}
