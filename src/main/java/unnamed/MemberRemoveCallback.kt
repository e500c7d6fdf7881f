/*
 * Handles the result of removing members from, or clearing, one conversation's stored list.
 * Success calls setConversationId with that cid, failure is only logged, and progress goes to an
 * empty hook.
 */
package unnamed

import com.alibaba.wukong.Callback

internal class MemberRemoveCallback(private val cid: String) : Callback<Int> {

    override fun onSuccess(result: Int?) {
        onMemberRemoved(result)
    }

    override fun onException(code: String?, reason: String?) {
        ImLogger.logWithTag("MemberHelper", "handleMemberRemove delete failed, code=$code, reason=$reason")
    }

    override fun onProgress(result: Int?, progress: Int) {
        onRemoveProgress(result, progress)
    }

    private fun onMemberRemoved(result: Int?) {
        MemberRepository.instance.setConversationId(cid)
    }

    fun onRemoveProgress(result: Int?, progress: Int) {}
}
