/*
 * Holds the settings for one meeting session, mostly mutable fields set by the caller, plus an
 * HTTP client fetched lazily from MeetingSdkProvider.
 */
package unnamed

import android.content.Context
import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer
import okhttp3.OkHttpClient

/**
 * 创建会话配置
 * @param usePre 是否使用预发环境的Client
 */
class MeetingConfigs(usePre: Boolean = false) {
    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var commonConfig: CommonConfig
    var mcu: Boolean = false
    var context: Context? = null
    var uuid: String? = null
    var roomId: Int? = null
    var appointmentId: Long? = null
    var meetingId: String? = null
    var streamEnabled: Boolean = false
    val monitorScreenForCamera: Boolean = true
    var initializer: AMSDKMeetingInitializer? = null

    var masterId: String? = null
    var masterUuid: String? = null
    var ownerId: String? = null
    /**
     * The provider is asked only on the first read of okHttpClient, with usePre captured from the
     * constructor.
     */
    private val okHttpClientLazy = lazy { MeetingSdkProvider.getPreClient(usePre) }
    val okHttpClient: OkHttpClient? by okHttpClientLazy

    /**
     * Leaves out context, commonConfig, initializer, streamEnabled, ownerId and the HTTP client.
     */
    override fun toString(): String {
        return "AMSDKMeetingConfigs(" +
                "mcu=$mcu, " +
                "Uuid=$uuid, " +
                "roomId=$roomId, " +
                "appointmentId=$appointmentId, " +
                "meetingId=$meetingId, " +
                " monitorScreenForCamera=$monitorScreenForCamera, " +
                " masterId=$masterId, " +
                "masterUUID=$masterUuid" +
                "')"
    }
}
