/*
 * Filters the member list as the user types: each query change stores the trimmed keyword and
 * reschedules a debounced main-thread message, and that message runs filterMembers, which either
 * shows every member at once or scans on a worker thread and posts matches back to the UI thread.
 * The shared keyword field lets the worker and the posted callback detect a newer query and drop
 * stale work.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.wukong.CallbackUtils

/**
 * 搜索模式 Presenter
 *   - 带 debounce 的搜索过滤
 *   - 匹配支持：名称、拼音、拼音首字母、手机号
 */
class SearchPresenter(
    private val view: SearchContract.View,
    private val args: MemberArgs
) : SearchContract.Presenter {

    companion object {
        private const val MSG_FILTER = 0
        private const val TYPING_DEBOUNCE_MS = 50L
    }

    private var keyword: String = ""

    /**
     * Bound to the main looper, so filterMembers starts on the UI thread regardless of which
     * thread called onQueryChanged.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg?.what) {
                MSG_FILTER -> filterMembers()
            }
        }
    }

    init {
        view.setPresenter(this)
    }

    override fun detach() {
    }

    /**
     * 输入变化回调：去前后空格后触发防抖过滤
     */
    override fun onQueryChanged(word: String?) {
        keyword = word?.trim { it <= ' ' } ?: ""
        // An empty keyword clears isMultiChoice, which filterMembers reads to skip matching and
        // show all members.
        args.isMultiChoice = keyword.isNotEmpty()
        // Removing the pending message first means keystrokes less than 50 ms apart collapse into
        // one filter run after the last one.
        handler.removeMessages(MSG_FILTER)
        handler.sendEmptyMessageDelayed(MSG_FILTER, TYPING_DEBOUNCE_MS)
    }

    /**
     * 按当前关键字过滤成员；无关键字时直接展示全部成员
     */
    fun filterMembers() {
        val result = mutableListOf<MemberItem>()

        if (!args.isMultiChoice) {
            result.addAll(args.syncMembers)
            view.showSearchResult(result)
        } else {
            val singleThreadExecutor = ToastUtils5.newThread("SearchPresenter")
            singleThreadExecutor.start(Runnable {
                val currentKeyword = keyword
                for (member in args.syncMembers) {
                    // A newer keyword ends the scan early, and the partial result is then dropped
                    // by the check in the UI callback.
                    if (currentKeyword != keyword) break
                    if (matchMember(currentKeyword, member)) {
                        result.add(member)
                    }
                }
                // 回到主线程通知 view，关键字已变化时丢弃结果
                CallbackUtils.runOnUiThread(Runnable {
                    if (currentKeyword == keyword) {
                        view.showSearchResult(result)
                    }
                })
            })
        }
    }

    /**
     * 单个成员的匹配逻辑
     */
    private fun matchMember(keyword: String, member: MemberItem): Boolean {
        val title = member.title
        val department = member.department
        val jobTitle = member.jobTitle
        val avatar = member.avatar
        val nickname = member.nickname
        val nicknamePinyin = PinyinCache.instance.convertToPinyin(nickname)
        val avatarUrl = member.avatarUrl
        val mobile = member.mobile
        val remark = member.remark

        val names = listOf(jobTitle, title, nickname, avatarUrl)
        val pinyins = listOf(avatar, department, nicknamePinyin, mobile)

        for (name in names) {
            // Display names match anywhere in the text, ignoring case, while the pinyin fields and
            // remark below match only as a prefix.
            if (!name.orEmpty().isNullOrEmpty() && name.orEmpty().contains(keyword, true)) {
                return true
            }
        }

        // 对拼音进行匹配
        for (pinyin in pinyins) {
            if (pinyin.isNullOrEmpty()) continue

            // 去掉 '^' 和 '?' 后的完整拼音
            val cleanedPinyin = pinyin.orEmpty().filterNot { it == '^' || it == '?' }
            if (cleanedPinyin.startsWith(keyword, true)) {
                return true
            }

            // 拼音的首字母（跳过以 '?' 开头的片段）
            val initials = toInitials(pinyin)
            if (initials.startsWith(keyword, true)) {
                return true
            }
        }

        return !remark.orEmpty().isNullOrEmpty() && remark.orEmpty().startsWith(keyword, true)
    }

    /**
     * 拼音首字母提取
     */
    private fun toInitials(pinyin: String): String {
        // Example: "zhang^san" gives "zs", and "?x^li" gives "l", since empty pieces and pieces
        // starting with '?' are skipped.
        val builder = DDStringBuilderProxy.getDDStringBuilder()
        val splits = pinyin.split("\\^".toRegex(), 0)
        for (str in splits) {
            if (str.isNotEmpty() && str[0] != '?') {
                builder.append(str[0])
            }
        }
        return builder.toString()
    }
}
