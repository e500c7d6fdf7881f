/*
 * Converts between message text carrying @uid mentions and the IM SDK's structured elements, and
 * reads mentioned users out of message content. parseAtMessage splits text into text and uid
 * elements, and toPlainText joins such elements back into text that shows nicks. getAtUidMap
 * builds a uid-to-nick map from struct or reply content, and formatAtText uses such a map to
 * rewrite '@uid ' tokens as '@nick '. No state is kept between calls.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgStructElement
import com.alibaba.android.ark.AIMMsgStructElementType
import com.alibaba.android.ark.AIMMsgStructElementUid
import com.alibaba.android.ark.AIMMsgTextContent
import com.alibaba.android.ark.AIMUserId
import com.alibaba.fastjson.JSONObject
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.content.ReplyContentImpl
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl
import java.util.regex.Matcher
import java.util.regex.Pattern

object AtMessageUtils {
    private val allowedTypes = HashSet<String>().apply {
        add("10")
    }

    /**
     * parse at message
     *
     * @param text      原始消息
     * @param atOpenIds uid:nick列表
     * @return 结构化消息
     */
    fun parseAtMessage(text: String, atOpenIds: Map<Long, String>): List<AIMMsgStructElement> {
        // The keys, in the order sortByKey returns them, become regex alternatives such as
        // @12|@123. At each position the first alternative that matches wins, so this order
        // decides which uid is taken when one uid is a prefix of another.
        val map: Map<Long, String> = ImUtils2.sortByKey(atOpenIds, true)
        val stringBuilder = StringBuilder()
        map.keys.forEachIndexed { index, uid ->
            stringBuilder.append('@').append(uid)
            if (index < map.size - 1) {
                stringBuilder.append('|')
            }
        }
        // the regex string such as :@337425|@390123
        val pattern: Pattern = Pattern.compile(stringBuilder.toString())
        val matcher: Matcher = pattern.matcher(text)
        var lastEnd = 0
        var start: Int
        val elements = ArrayList<AIMMsgStructElement>()
        // The map check comes first because an empty pattern would match at every position.
        // Example: "hi @12 bye" with {12: "Ann"} gives the text "hi ", then a uid element for 12
        // with nick Ann and prefix '@', then the text " bye".
        while (map.isNotEmpty() && matcher.find()) {
            start = matcher.start()
            if (start > lastEnd) {
                // at 前为文本字符串
                val element = AIMMsgStructElement()
                element.elementType = AIMMsgStructElementType.ELEMENT_TYPE_TEXT
                element.textContent = AIMMsgTextContent(
                    text.substring(
                        lastEnd,
                        start
                    ), null, null
                )
                elements.add(element)
            }
            lastEnd = matcher.end()
            val mathString = matcher.group()
            val uid = mathString.substring(1, mathString.length).toLong()
            val userId = AIMUserId(uid.toString(), ImUtils2.getDomain2())
            // at Info
            val element = AIMMsgStructElement()
            element.elementType = AIMMsgStructElementType.ELEMENT_TYPE_UID
            element.uidElement = AIMMsgStructElementUid(
                userId,
                map[uid], '@'.toString()
            )
            elements.add(element)
        }
        // Text after the last mention becomes the last element, or all of the text when nothing
        // matched; empty text gives an empty list.
        if (lastEnd < text.length) {
            // 最后为文本字符串
            val element = AIMMsgStructElement()
            element.elementType = AIMMsgStructElementType.ELEMENT_TYPE_TEXT
            element.textContent = AIMMsgTextContent(
                text.substring(
                    lastEnd,
                    text.length
                ), null, null
            )
            elements.add(element)
        }
        return elements
    }

    /**
     * convert 结构化消息 to 文本信息
     *
     * @param elements     结构化消息
     * @param displayStyle 显示方式
     * @return 文本信息
     */
    fun toPlainText(
        elements: List<AIMMsgStructElement>,
        displayStyle: AIMMsgDisplayStyle
    ): String {
        if (elements.isEmpty()) {
            return ""
        }
        val stringBuilder = StringBuilder()
        // Text elements add their text, and uid elements add their prefix plus their default nick,
        // so the uid element in the example above comes back as "@Ann". Other element types add
        // nothing.
        elements.forEach {
            when (it.elementType) {
                AIMMsgStructElementType.ELEMENT_TYPE_TEXT -> {
                    stringBuilder.append(it.textContent?.text)
                }
                AIMMsgStructElementType.ELEMENT_TYPE_UID -> {
                    if (it.uidElement != null) {
                        stringBuilder.append(it.uidElement.prefix)
                            .append(getDefaultNick(it.uidElement))
                    }
                }
                else -> {}
            }
        }

        return stringBuilder.toString()
    }

    /**
     * @param content 消息对象
     * @return at列表
     */
    fun getAtUidMap(content: MessageContent?): Map<Long, String> {
        if (content == null) {
            return emptyMap<Long, String>()
        }

        // Insertion order is kept. A repeated uid keeps its first position but takes the later
        // nick, uids that do not parse as a Long are skipped, and any other content type gives an
        // empty map.
        val atUidMap: MutableMap<Long, String> = LinkedHashMap()
        if (content is StructContentImpl) {
            if (content.mContent.elements.isNullOrEmpty()) {
                return emptyMap<Long, String>()
            }
            content.mContent.elements.forEach {
                it.uidElement?.let {
                    if (it.uid != null) {
                        it.uid.uid.toLongOrNull()?.let { uidLong: Long ->
                            atUidMap[uidLong] = it.defaultNick
                        }
                    }
                }
            }
        } else if (content is ReplyContentImpl) {
            // 引用中的at信息处理
            val jsonString: String? = content.extension()["atListJson"]
            // The atListJson extension is read as a JSON object keyed by uid string, with the nick
            // as the value; for example {"12":"Ann"} maps 12 to Ann.
            if (!jsonString.isNullOrEmpty()) {
                val atJsonObj: JSONObject = JSONObject.parseObject(jsonString)
                atJsonObj.entries.forEach { entry: MutableMap.MutableEntry<String, Any> ->
                    entry.key.toLongOrNull()?.let { uid: Long ->
                        atUidMap[uid] = entry.value.toString()
                    }
                }
            }
        }
        return atUidMap
    }

    private fun getDefaultNick(elementUid: AIMMsgStructElementUid): String {
        return elementUid.defaultNick
    }

    /**
     * 将文本中的 @uid 替换为 @昵称，无效的 at 保持原样
     */
    fun formatAtText(originText: String, atUidMap: Map<Long, String>?): String {
        if (TextUtils.isEmpty(originText)) return ""
        // With no map nothing can be resolved, so only the U+FFFC marks are removed.
        if (atUidMap == null || atUidMap.size <= 0) {
            return originText.replace("\ufffc", "")
        }
        // startUid is the latest '@' not yet closed by a space, and pos is the first input index
        // not yet copied. sb is created only at the first valid mention, so without one the text
        // comes back unchanged apart from U+FFFC removal.
        var displayContentString: String? = originText
        var startUid = -1
        var atIndex = 0
        var sb: StringBuilder? = null
        var pos = 0
        var hasInvalidAt = false
        val length = displayContentString!!.length
        for (i in 0 until length) {
            val ch = displayContentString[i]
            if (ch == '@') {
                startUid = i
                continue
            }
            // A token runs from the last '@' to the next space, so "@a@12 " yields "12". A
            // trailing token with no space after it is never replaced, and tokens that are not all
            // digits look up uid 0.
            if (ch != ' ' || startUid == -1) continue
            val content = displayContentString.substring(startUid + 1, i)
            var atUid: Long = 0
            if (TextUtils.isDigitsOnly(content)) atUid = ImUtils2.parseLong(content)
            val nick = atUidMap[atUid]
            var removeAt = false
            // A token is rejected when it has no nick, its nick is over 64 characters, or it is
            // the 101st token or later, since atIndex counts every token. Rejected tokens stay in
            // the output because pos is not moved past them.
            if (nick == null || nick.length > 64 || atIndex >= 100) {
                removeAt = true
                hasInvalidAt = true
            }
            atIndex++
            if (!removeAt) {
                // Example: "@12 hi" with {12: "Ann"} closes the token at index 3, writes "@Ann "
                // and sets pos to 4. The tail copy then adds "hi", giving "@Ann hi".
                if (sb == null) sb =
                    StringBuilder(displayContentString.length)
                if (pos < startUid) {
                    sb.append(displayContentString, pos, startUid)
                }
                sb.append('@').append(nick).append(' ')
                pos = i + 1
            }
            startUid = -1
        }
        if (sb != null && pos < length) {
            sb.append(displayContentString, pos, length)
        }
        if (hasInvalidAt) {
            Log.e(
                "common",
                "AT String invalid index:$atIndex"
            )
        }
        if (sb != null) {
            displayContentString = sb.toString()
        }
        // 替换掉\ufffc标志
        return displayContentString!!.replace("\ufffc", "")
    }
}
