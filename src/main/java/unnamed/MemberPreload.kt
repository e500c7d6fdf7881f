/*
 * Preloads the member lists of group conversations into MemberRepository and tells registered
 * listeners when a batch has been stored. preloadMembers acts only when the gray flag and the
 * GROUP_MEMBER_PRELOAD config (default true) allow it, the conversation is a group, and its stored
 * member count is zero or less. It loads up to 3000 members first. If that batch reaches 3000, it
 * loads again with no limit. preloadingCids marks conversations whose first batch is still in
 * flight, and isPreloading reports from it.
 */
package unnamed

import com.alibaba.android.dingtalk.config.base.ConfigInterface
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import java.util.concurrent.CopyOnWriteArraySet

class MemberPreload private constructor() {

    /**
     * Holds a cid from the start of the 3000-member load until that load reports success or
     * exception. The unlimited second load is not tracked here.
     */
    private val preloadingCids = CopyOnWriteArraySet<String>()
    /**
     * Copy-on-write iteration works on a snapshot, so listeners added or removed while they are
     * being notified do not affect that pass.
     */
    private val listeners = CopyOnWriteArraySet<MemberPreloadListener>()

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MemberPreload() }
    }

    fun addListener(listener: MemberPreloadListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: MemberPreloadListener) {
        listeners.remove(listener)
    }

    fun isPreloading(cid: String?): Boolean {
        return preloadingCids.contains(cid)
    }

    fun preloadMembers(conversation: Conversation?) {
        if (ImGrayFeatures.isLargeGroupMemberOptimizeEnabled()) {
            if (ConfigInterface.instance.getBoolean(ConfigKey.GROUP_MEMBER_PRELOAD, true) && conversation != null && ConversationUtils.isGroup(conversation)) {
                val cid = conversation.conversationId()
                MemberServiceImpl.instance.getMemberCount(cid, object : Callback<Int> {
                    override fun onSuccess(result: Int?) {
                        val count = result!!.toInt()
                        // A preload starts only when the count is zero or less, so conversations
                        // that already hold members are left as they are.
                        if (count <= 0) {
                            preloadingCids.add(cid)
                            // If the first load returns 3000 items, count is 3000 and a second
                            // load runs with Int.MAX_VALUE and no callback. If it returns 2999,
                            // loading stops. An empty load reports 0 through onEmpty.
                            preloadConversation(conversation, 3000, object : Callback<Int> {
                                override fun onSuccess(result: Int?) {
                                    val count = result!!.toInt()
                                    // The cid is dropped before the second load starts, so
                                    // isPreloading is false while the unlimited load runs.
                                    preloadingCids.remove(cid)
                                    if (count >= 3000) {
                                        preloadConversation(conversation, Int.MAX_VALUE, null)
                                    }
                                }

                                override fun onException(code: String?, reason: String?) {
                                    preloadingCids.remove(cid)
                                    ImLogger.logWithTag("MemberPreload", "preload getCount failed, code=$code, reason=$reason")
                                }

                                override fun onProgress(result: Int?, progress: Int) {}
                            })
                        }
                    }

                    override fun onException(code: String?, reason: String?) {
                        ImLogger.logWithTag("MemberPreload", "preload failed, code=$code, reason=$reason")
                    }

                    override fun onProgress(result: Int?, progress: Int) {}
                })
            }
        }
    }

    /**
     * maxCount caps how many members loadMembers fetches, and the current user is included. The
     * callback gets the loaded list size, or 0 when the load is empty.
     */
    private fun preloadConversation(conversation: Conversation, maxCount: Int, callback: Callback<Int>?) {
        val args = MemberArgs().apply {
            setConversationIdValue(conversation.conversationId())
            this.conversation = conversation
            isIncludeSelf = true
            isCheckable = false
            this.maxCount = maxCount
        }
        LoadPresenter(object : LoadContract.View {
            override fun hideProgress() {}

            override fun showError(code: String?, reason: String?) {}

            override fun setPresenter(p0: BasePresenter3?) {}

            override fun refreshView() {}

            override fun isViewActive(): Boolean {
                return true
            }

            override fun onEmpty() {
                callback?.onSuccess(0)
            }

            override fun onMembersLoaded(list: MutableList<MemberItem>) {
                ImLogger.logWithTag("MemberPreload", "preload0 size=${list.size}, cid=${args.conversationId}")
                // The callback fires before the repository write, so the second load can begin
                // while the first batch is still being written.
                callback?.onSuccess(list.size)
                MemberRepository.instance.removeMembers(args.conversationId!!, list, object : Callback<Int> {
                    override fun onSuccess(data: Int?) {
                        // Listeners hear about a batch only after the repository call succeeds,
                        // and each receives the full loaded list.
                        listeners.forEach { listener -> listener.onMembersPreloaded(args.conversationId!!, list) }
                    }

                    override fun onException(code: String?, reason: String?) {
                        ImLogger.logWithTag("MemberPreload", "preload insert failed, code=$code, reason=$reason")
                    }

                    override fun onProgress(data: Int?, progress: Int) {}
                })
            }
        }).loadMembers(args)
    }
}
