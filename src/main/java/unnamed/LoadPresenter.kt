/*
 * Loads a conversation's members for a view, showing stored items first and then refreshing them
 * from the conversation service. loadMembers reads stored items and shows any it finds at once
 * without saving them. checkHashAndLoad then sends a hash of those items to the service. If the
 * hash matches, only robots are fetched and merged with the stored items; otherwise listMembers
 * fetches the full member list plus robots. Each path builds a uid-keyed map of MemberItem, fills
 * it with profiles and display names across asynchronous callbacks, and ends in saveAndShow, which
 * delivers the final list to the view on the UI thread.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.NameInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Member
import java.util.concurrent.atomic.AtomicInteger

/**
 * Registers itself with the view on construction so the view can call back into it; detach has no
 * state to release.
 */
class LoadPresenter constructor(private val view: LoadContract.View) : LoadContract.Presenter {
    init {
        view.setPresenter(this)
    }

    override fun detach() {
    }

    /**
     * Without a conversation, the view gets an empty list. If the stored-member query fails,
     * checkHashAndLoad gets an empty list, which leads straight to a full server listing.
     */
    override fun loadMembers(args: MemberArgs) {
        if (args.conversation == null) {
            ImLogger.logWithTag("LoadPresenter", "loadData with null conversation")
            saveAndShow(null, args)
        } else {
            MemberServiceImpl.instance.fetchMembers(args.conversationId!!, object : Callback<List<MemberItem>> {
                override fun onException(code: String?, reason: String?) {
                    ImLogger.logWithTag("LoadPresenter", "query failed, code=$code, reason=$reason")
                    checkHashAndLoad(emptyList(), args)
                }

                override fun onSuccess(data: List<MemberItem>) {
                    onSuccessList(data)
                }

                override fun onProgress(data: List<MemberItem>?, code: Int) {
                }

                private fun onSuccessList(data: List<MemberItem>) {
                    // Stored items are shown with saveDb false, so data just read from storage is
                    // not written back, and the view has something to show while the refresh runs.
                    if (!data.isNullOrEmpty()) {
                        showMembers(data, args, false)
                    }
                    checkHashAndLoad(data, args)
                }
            })
        }
    }

    /**
     * An empty list skips the hash check and lists from the server. Otherwise the key is built on
     * a worker thread from the stored items and sent with a fixed prefix. A failed check, or a
     * mismatch, falls back to listMembers.
     */
    private fun checkHashAndLoad(list: List<MemberItem>, args: MemberArgs) {
        if (list.isEmpty()) {
            listMembers(args)
        } else {
            ToastUtils5.newThread(TAG).start(Runnable {
                val key = MemberHelper2.buildMemberKey(list)
                val hashCode = "0001$key"
                val service = IMEngine.getIMService(ConversationService::class.java)
                val c = object : Callback<Boolean> {
                    override fun onException(code: String, reason: String) {
                        ImLogger.logWithTag(TAG, "listMembers failed, cid=${args.conversationId}, code=$code, reason=$reason")
                        listMembers(args)
                    }

                    override fun onSuccess(data: Boolean?) {
                        onSameResult(data)
                    }

                    override fun onProgress(data: Boolean?, code: Int) {
                    }

                    private fun onSameResult(isSame: Boolean?) {
                        ImLogger.logWithTag(TAG, "checkGroupMembersHashCode, cid=${args.conversationId}, isSame=$isSame")
                        if (isSame == true) {
                            // Cached members are still valid: only robots are reloaded
                            listMembersWithCache(args, object : SimpleCallback<List<Member>>() {
                                override fun onSuccess(robots: List<Member>) {
                                    onMembers(robots)
                                }

                                private fun onMembers(robots: List<Member>) {
                                    // fillMembers sets selected from isRobot, so this drops stored
                                    // robots in favour of the freshly fetched ones. putAll runs
                                    // after fillMembers, so a stored item replaces a robot entry
                                    // with the same uid.
                                    val members = list.filterNot { it.selected }
                                    val map = mutableMapOf<Long, MemberItem>()
                                    fillMembers(map, robots, args)
                                    map.putAll(members.associateBy(MemberItem::uid))
                                    fetchProfiles(args, map)
                                }
                            })
                        } else {
                            listMembers(args)
                        }
                    }
                }
                service?.checkGroupMembersHashCode(args.conversationId!!, hashCode, c)
            })
        }
    }

    /**
     * Requests members from offset 0 up to args.maxCount. A failure reports a load error, and a
     * null or empty result reports onEmpty. Otherwise robots are appended and the combined list
     * goes through handleMembers.
     */
    private fun listMembers(args: MemberArgs) {
        val service = IMEngine.getIMService(ConversationService::class.java)
        service?.listMembersV2(args.conversationId!!, 0, args.maxCount, object : Callback<List<Member>> {
            override fun onException(code: String, reason: String) {
                ImLogger.logWithTag(TAG, "listMembers failed, code=$code, reason=$reason")
                view.onLoadError()
            }

            override fun onSuccess(data: List<Member>?) {
                onListed(data)
            }

            override fun onProgress(data: List<Member>, code: Int) {
            }

            private fun onListed(list: List<Member>?) {
                if (list == null || list.isEmpty()) {
                    ImLogger.logWithTag(TAG, "listMembers failed")
                    view.onEmpty()
                } else {
                    listMembersWithCache(args, object : SimpleCallback<List<Member>>() {
                        override fun onSuccess(robots: List<Member>) {
                            onExtra(robots)
                        }

                        private fun onExtra(robots: List<Member>) {
                            // Copies the listed members into a new list so robots can be appended
                            // after them: server members come first, robots last.
                            val list = ArrayList<Member>(list)
                            list.addAll(robots)
                            handleMembers(list, args)
                        }

                    })
                }
            }
        })
    }

    /**
     * Robots are fetched only when isIncludeSelf is set. Both the skipped case and a robot-fetch
     * error report success with an empty list, so callers always go on to build and show the
     * member list.
     */
    private fun listMembersWithCache(args: MemberArgs, callback: Callback<List<Member>>) {
        if (!args.isIncludeSelf) {
            callback.onSuccess(emptyList())
        } else {
            val listener = object : DataListener2<List<Member>> {
                override fun onDataReceived(robots: List<Member>?) {
                    ImLogger.logWithTag(TAG, "listBotUserByCid, cid=${args.conversationId}, robots.size=${robots?.size}")
                    callback.onSuccess(robots ?: emptyList())
                }

                override fun onException(code: String?, reason: String?) {
                    ImLogger.logWithTag(TAG, "listBotUserByCid failed, cid=${args.conversationId}, code=$code, reason=$reason")
                    callback.onSuccess(emptyList())
                }

                override fun onProgress(p0: Any?, p1: Int) {
                }
            }
            BotServiceImpl.getInstance().getBotMemberList(args.conversationId, listener)
        }
    }

    /**
     * A null or empty list still reaches saveAndShow, so the view receives an empty list rather
     * than no answer.
     */
    override fun handleMembers(members: List<Member>?, args: MemberArgs) {
        ImLogger.logWithTag(TAG, "handleMembers members.size=${members?.size}")
        if (members.isNullOrEmpty()) {
            saveAndShow(null, args)
        } else {
            val map = mutableMapOf<Long, MemberItem>()
            fillMembers(map, members, args)
            fetchProfiles(args, map)
        }
    }

    /**
     * windowed(10000, 10000, true) splits the uids into chunks of at most 10000 and keeps a short
     * last chunk; for example, 25000 uids give batches of 10000, 10000 and 5000, and the counter
     * starts at 3. After each batch finishes, display names are loaded for all uids, not just that
     * batch, and the counter drops by one. The list is saved and shown once the counter reaches
     * zero.
     */
    private fun fetchProfiles(args: MemberArgs, map: MutableMap<Long, MemberItem>) {
        val uids = map.keys.toList()
        val uidsList = uids.windowed(10000, 10000, true)
        val atomic = AtomicInteger(uidsList.size)
        val callback = object : SimpleCallback<Any?>() {
            override fun onSuccess(p0: Any?) {
                loadDisplayNames(map, uids, args, object : SimpleCallback<Any?>() {
                    override fun onSuccess(p0: Any?) {
                        // decrementAndGet is atomic because batch callbacks may finish on
                        // different threads; only the call that takes the counter to zero shows
                        // the list.
                        if (atomic.decrementAndGet() <= 0) {
                            saveAndShow(map.values.toList(), args)
                        }
                    }
                })
            }
        }
        uidsList.forEach {
            loadProfileBatch(it, args, map, callback)
        }
    }

    /**
     * Streams profiles in pages of 200. onProgress applies each partial page as it arrives, and
     * onDataReceived applies the final data before signalling completion. An error is reported to
     * the view instead of to the callback.
     */
    private fun loadProfileBatch(uids: List<Long>, args: MemberArgs, map: MutableMap<Long, MemberItem>, callback: SimpleCallback<Any?>) {
        val listener = object : DataListener2<List<UserProfileObject>> {
            override fun onException(code: String?, reason: String?) {
                view.onLoadError()
            }

            override fun onDataReceived(datas: List<UserProfileObject>?) {
                onProfiles(datas)
            }

            override fun onProgress(datas: Any?, code: Int) {
                if (datas is List<*>) {
                    ImLogger.logWithTag(TAG, "loadUserProfilesBatch onProgress.size=${datas.size}, cid=${args.conversationId}")
                    applyProfiles(map, datas as List<UserProfileObject>)
                }
            }

            private fun onProfiles(profiles: List<UserProfileObject>?) {
                ImLogger.logWithTag(TAG, "loadUserProfilesBatch onDataReceived.size=${profiles?.size}, cid=${args.conversationId}")
                applyProfiles(map, profiles)
                callback.onSuccess(null)
            }
        }
        ContactInterface.getInterfaceImpl().getUserProfileByUidsStreaming(uids, 200, listener)
    }

    /**
     * The org id and name scheme come from the conversation. A lookup failure still calls the
     * callback, so display names are optional and never block showing the list.
     */
    private fun loadDisplayNames(map: Map<Long, MemberItem>, uids: List<Long>, args: MemberArgs, callback: SimpleCallback<Any?>) {
        val orgId = ConversationUtils.getOrgIdOfConversation(args.conversation)
        val nameScheme = ConversationUtils.getNameScheme(args.conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.MEMBER)
        NameInterface.getInterfaceImpl().getNameToShow(args.conversationId, orgId,
                uids, nameScheme, object : Callback<List<CorpUser>?> {
            override fun onSuccess(nameWrappers: List<CorpUser>?) {
                onNames(nameWrappers)
            }

            override fun onProgress(nameWrappers: List<CorpUser>?, code: Int) {
            }

            override fun onException(code: String?, reason: String?) {
                ImLogger.logWithTag(TAG, "loadDisplayName failed, code=$code, reason=$reason")
                callback.onSuccess(null)
            }

            private fun onNames(nameWrappers: List<CorpUser>?) {
                applyNameWrappers(map, nameWrappers)
                callback.onSuccess(null)
            }
        })
    }

    /**
     * Members without a user are skipped, and the uid is the user's openId. A later member with
     * the same uid replaces an earlier one in the map. The rank values are what showMembers uses
     * to choose currentMember and memberUids.
     */
    private fun fillMembers(map: MutableMap<Long, MemberItem>, members: List<Member>, args: MemberArgs) {
        members.forEach {
            if (it.user() != null) {
                val user = it.user()!!
                val uid = user.openId()
                val obj = MemberItem()
                with(obj) {
                    memberId = args.conversationId
                    this.uid = uid
                    selected = it.isRobot()
                    // 1 = master, 2 = admin, 3 = any other member
                    when(it.roleType()) {
                        Member.RoleType.MASTER -> rank = 1L
                        Member.RoleType.ADMIN -> rank = 2L
                        else -> rank = 3L
                    }
                    nickname = it.groupNick()?.groupNick
                }
                map[uid] = obj
            }
        }
    }

    /**
     * Profiles whose uid is not in the map are ignored. The nick fills avatarUrl and pinyin only
     * when avatarUrl is still empty, so a name already set by applyNameWrappers is kept. pinyin is
     * then replaced by the org name whenever orgInfo is present.
     */
    private fun applyProfiles(map: Map<Long, MemberItem>, profiles: List<UserProfileObject>?) {
        profiles?.forEach {
            map[it.uid]?.apply {
                if (avatarUrl.isNullOrEmpty()) {
                    avatarUrl = it.nick
                    pinyin = it.nickPinyin
                }
                title = it.nick
                department = it.nickPinyin
                jobTitle = it.alias
                avatar = it.aliasPinyin
                mobile = it.mobile
                // the stored columns: orgName holds the avatar media id (user_icon), updateTime
                // the org id (org_id) and pinyin the org name (org_name), as MemberDatabaseSource
                // maps them
                orgName = it.avatarMediaId
                if (it.orgInfo != null) {
                    updateTime = it.orgInfo.originalOrgId
                    pinyin = it.orgInfo.orgName
                }
            }
        }
    }

    /**
     * Only entries that have a name are applied, and they overwrite avatarUrl and pinyin
     * unconditionally for uids present in the map.
     */
    private fun applyNameWrappers(map: Map<Long, MemberItem>, nameWrappers: List<CorpUser>?) {
        nameWrappers?.forEach {
            if (it.hasName()) {
                map[it.uid]?.apply {
                    avatarUrl = it.name
                    pinyin = it.label
                }
            }
        }
    }

    private fun saveAndShow(list: List<MemberItem>?, args: MemberArgs) {
        showMembers(list, args, true)
    }

    /**
     * Rank is read on the calling thread before the worker starts. A rank-1 item becomes
     * currentMember, so the last master in the list wins, and rank-2 uids are added to memberUids.
     */
    private fun showMembers(list: List<MemberItem>?, args: MemberArgs, saveDb: Boolean) {
        list?.forEach {
            when(it.rank) {
                1L -> args.currentMember = it
                2L -> args.memberUids.add(it.uid)
                else -> {
                }
            }
        }
        ToastUtils5.newThread(TAG).start(Runnable {
            val members = ArrayList<MemberItem>()
            if (list != null) {
                members.addAll(list)
            }
            // Going through a LinkedHashSet removes items that MemberItem's equality treats as
            // duplicates and keeps the first occurrence in list order.
            val set = LinkedHashSet<MemberItem>()
            set.addAll(members)
            members.clear()
            members.addAll(set)
            // Saving happens before filterIds are applied, so the stored list keeps filtered
            // members and only the view's list omits them.
            if (args.isCheckable && saveDb) {
                MemberServiceImpl.instance.addMembers(args.conversationId!!, members, args.isIncludeSelf, null)
            }
            members.iterator().apply {
                while (hasNext()) {
                    val it = next()
                    if (args.filterIds.contains(it.uid)) {
                        remove()
                    }
                }
            }
            ImLogger.logWithTag(TAG, "onDataLoaded members.size=${members.size}, cid=${args.conversationId}")
            // The list is built on a worker thread, so the view update is posted to the UI thread.
            CallbackUtils.runOnUiThread {
                view.onMembersLoaded(members)
            }
        })
    }

    companion object {
        private const val TAG = "LoadPresenter"
    }

}
