/*
 * Helpers for IM messages, whose only shared state is an atomic counter that the synchronized id
 * getter combines with the clock to build numeric ids. The JSON helpers write a conversation id
 * and a message id under the keys cid and msgId. The URL resolvers choose between a plain media
 * URL and an authorized one. resolveMediaUrl calls resolveAuthMediaUrl only when the content
 * carries an auth URL, while resolvePicUrl follows its own fallback chain for video pictures.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent.CommonVideoContent
import com.alibaba.wukong.im.MessageContent.MediaContent
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

object ImMessageHelper {

    /** The helper itself, for Java callers. */
    @JvmField
    val instance: ImMessageHelper = this

    /**
     * Shared by every caller of id; within the getter it runs from 1 to 10000 and then wraps.
     */
    private val sequence = AtomicInteger()

    /**
     * Unique id built from a rolling sequence number and the current time.
     */
    val id: Long
        @Synchronized
        get() {
            // Resets only when the counter is exactly 10000, so the next increment yields 1; the
            // lock keeps the reset and the increment together across threads using this getter.
            sequence.compareAndSet(10000, 0)
            // The sequence fills the multiples of OFFSET, and the time is added below it. Example:
            // counter 0 and time 1000 ms give 1 * 10^13 + 1000 = 10000000001000. The largest
            // multiplier, 10000, gives 10^17, which is within Long range. The two parts stay
            // separate only while the time is below OFFSET.
            return sequence.incrementAndGet() * OFFSET + currentTime()
        }

    /**
     * @return time stamp
     */
    fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    fun buildAuthParams(authBizType: String?, authBizEntity: String?, authCode: String?, extension: Map<String, String>?): Map<String, String> {
        val params = HashMap<String, String>()
        return params
    }

    fun buildMessageParams(message: Message?, requestParams: Map<String, String>?): Map<String, String>? {
        val messageParams = HashMap<String, String>()
        return messageParams
    }

    fun messageToJson(message: Message?): String? {
        var json: String? = null
        // A null message yields null rather than an empty object.
        if (message != null) {
            val jsonObject = JSONObject()
            try {
                // cid is left out when the message has no conversation, while msgId is always
                // written.
                if (message.conversation() != null) {
                    jsonObject.put("cid", message.conversation()!!.conversationId())
                }
                jsonObject.put("msgId", message.messageId().toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            json = jsonObject.toString()
        }
        return json
    }

    fun identityToJson(cid: String?, messageId: String?): String? {
        var json: String? = null
        // Both values must be non-null and non-empty; otherwise null is returned.
        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(messageId)) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("cid", cid)
                jsonObject.put("msgId", messageId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            json = jsonObject.toString()
        }
        return json
    }

    /**
     * @param forceUseAuth whether force to use the authMediaId first
     */
    @JvmOverloads
    fun resolveAuthMediaUrl(mediaId: String?, authMediaId: String?, extension: Map<String, String>?, forceUseAuth: Boolean = false): String? {
        // mediaId is the result unless forceUseAuth is true and an auth value is found, so with
        // the default false the auth id is ignored.
        var mediaUrl = mediaId
        if (forceUseAuth && !TextUtils.isEmpty(authMediaId)) {
            mediaUrl = authMediaId
        } else if (forceUseAuth && extension != null && extension.containsKey("authMediaId")) {
            val authMediaUrl = extension["authMediaId"]
            if (!TextUtils.isEmpty(authMediaUrl)) {
                mediaUrl = authMediaUrl
            }
        }
        return mediaUrl
    }

    /**
     * @param forceUseAuth whether force to use the authMediaId first
     */
    @JvmOverloads
    fun resolveMediaUrl(mediaContent: MediaContent?, message: Message?, forceUseAuth: Boolean = false): String? {
        var mediaUrl: String? = null
        // A null mediaContent makes authUrl null, which counts as empty, so this branch also
        // covers that case and leaves the result null.
        if (TextUtils.isEmpty(mediaContent?.authUrl)) {
            if (mediaContent != null) {
                mediaUrl = mediaContent.url()
            }
        } else {
            // With forceUseAuth false this still returns url(), because resolveAuthMediaUrl then
            // falls back to its first argument.
            mediaUrl = ImMessageHelper.resolveAuthMediaUrl(
                mediaContent?.url(),
                mediaContent?.authUrl,
                mediaContent?.extension,
                forceUseAuth
            )
        }
        return mediaUrl
    }

    fun resolvePicUrl(commonVideoContent: CommonVideoContent?, message: Message?): String? {
        var picUrl: String? = null
        if (commonVideoContent != null) {
            // Priority order: the picture auth URL, then the message's picAuthMediaId extension,
            // then picUrl(); a null content gives null.
            if (!TextUtils.isEmpty(commonVideoContent.picAuthUrl)) {
                picUrl = commonVideoContent.picAuthUrl
            } else {
                if (message != null) {
                    picUrl = message.extension("picAuthMediaId")
                }
                // Also reached when message is null, since picUrl is still null at this point.
                if (TextUtils.isEmpty(picUrl)) {
                    picUrl = commonVideoContent.picUrl()
                }
            }
        }
        return picUrl
    }

    /**
     * 10^13, the multiplier for the sequence part of id.
     */
    private const val OFFSET = 10000000000000L
}
