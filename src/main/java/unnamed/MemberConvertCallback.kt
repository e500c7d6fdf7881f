/*
 * Receives the result of turning member role entries into Member objects for one conversation and
 * stores them. A non-empty result is copied and handed, with MemberArgs for the conversation and
 * checking turned off, to a LoadPresenter. The only hook of that presenter's view that does
 * anything is onMembersLoaded, which passes the items to MemberRepository.removeMembers and, on
 * success, calls setConversationId with the cid. Failures at either stage are only logged.
 */
package unnamed

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Member

internal class MemberConvertCallback(private val cid: String, private val conversation: Conversation) : Callback<List<Member>> {

    override fun onSuccess(list: List<Member>?) {
        handleConvertedMembers(list)
    }

    override fun onException(code: String, reason: String) {
        ImLogger.logWithTag("MemberHelper", "convertMembers failed, cid=$cid, code=$code, reason=$reason")
    }

    override fun onProgress(list: List<Member>?, progress: Int) {
        onConvertProgress(list, progress)
    }

    private fun handleConvertedMembers(result: List<Member>?) {
        if (!result.isNullOrEmpty()) {
            // handleMembers receives this new mutable copy, not the list object the converter
            // delivered.
            val members = mutableListOf<Member>()
            members.addAll(result)

            val args = MemberArgs().apply {
                setConversationIdValue(cid)
                this.conversation = conversation
                isCheckable = false
            }
            LoadPresenter(object : LoadContract.View {
                override fun refreshView() {}

                override fun showError(code: String?, reason: String?) {}

                // There is no screen behind this view, so it reports itself active on every call
                // and its other hooks are empty.
                override fun isViewActive(): Boolean {
                    return true
                }

                override fun hideProgress() {}

                override fun onMembersLoaded(list: MutableList<MemberItem>) {
                    MemberRepository.instance.removeMembers(cid, list, object : Callback<Int> {
                        override fun onSuccess(data: Int?) {
                            // Runs only after the repository call succeeds; a failure is logged
                            // and the conversation id is left unchanged.
                            MemberRepository.instance.setConversationId(cid)
                        }

                        override fun onException(code: String?, reason: String?) {
                            ImLogger.logWithTag("MemberHelper", "handleMemberAdd insert failed, code=$code, reason=$reason")
                        }

                        override fun onProgress(data: Int?, progress: Int) {}
                    })
                }

                override fun setPresenter(p0: BasePresenter3?) {}

                override fun onEmpty() {}
            }).handleMembers(members, args)
        } else {
            // A null or empty conversion result is logged and nothing is stored.
            ImLogger.logWithTag("MemberHelper", "convertMembers failed")
        }
    }

    fun onConvertProgress(result: List<Member>?, progress: Int) {}
}
