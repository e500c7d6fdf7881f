package unnamed

import android.content.Context
import com.obravex.mediasdk.connection.AMRTCMediaConnectionMode

/**
 * What every way of joining a meeting shares: the app context, the meeting, the video renderer's
 * EGL context, audio and video switches, the media connection mode, the log printer and the raw
 * join parameters (extras). clientType is 1 for an outer member, 2 for a meeting room; an outer
 * member's meeting (meetingMode 1) talks the ecology message protocol.
 */
class CommonConfig(
    val context: Context,
    val meetingId: String,
    val eglBaseHolder: EglContextHolder,
    val useSpeakerLouder: Boolean,
    val isVideoEnabled: Boolean,
    val isVideoOnByDefault: Boolean,
    val isAecDumpEnabled: Boolean,
    val dataChannelFlag: Boolean?,
    val aecDumpLevel: Int,
    val aecDumpPath: String?,
    val clientType: Int,
    val extras: Map<String, Any?>,
    val mediaConnectionMode: AMRTCMediaConnectionMode,
    val logger: Logger6?,
    val usePre: Boolean,
    val isAutoAudioAdjust: Boolean,
    val isMuteAudioByDefault: Boolean,
    val clientTypeName: String,
    val videoBitrate: Int?,
    val useHttps: Boolean,
    val needsPermissionCheck: Boolean
) {
    val meetingMode: Int
        get() = clientType
}
