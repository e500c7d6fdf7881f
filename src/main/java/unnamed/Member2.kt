package unnamed

import com.obravex.meeting.api.AMSDKNetworkQuality
import com.obravex.meeting.api.AMSDKNetworkStatus
import com.obravex.meeting.api.member.AMSDKClientType

/**
 * 与会成员的接口。
 */
interface Member2 {
    /**
     * Member and user ids are nullable, so callers must handle a member without them.
     */
    fun getMemberId(): String?

    /**
     * 获取业务自定义数据
     */
    fun getProperty(key: String): String?

    fun getExtra(): Any?
    fun getUserId(): String?

    fun getDisplayName(): String

    /**
     * 判断是否是本次会议主持人
     */
    fun isHost(): Boolean

    fun getNetworkStatus(): AMSDKNetworkStatus
    fun getClientType(): AMSDKClientType
    fun getJoinTime(): Long
    fun isHandRaised(): Boolean
    fun isSelf(): Boolean
    fun isLocal(): Boolean
    fun setTag(tag: Any?)

    /**
     * 设置默认渲染画布
     */
    fun setRenderView(videoView: unnamed.RenderView?)
    fun removeRenderView(videoView: unnamed.RenderView?)
    /**
     * The callback may be null; setAudioMuted, setVideoMuted and setPaused also accept a null
     * callback.
     */
    fun setCallback(callback: unnamed.MeetingStateListener?)

    /**
     * 本端静音或者取消静音
     *
     * @param isActiveMuted 是否静音
     */
    fun setAudioMuted(isActiveMuted: Boolean, callback: unnamed.MeetingStateListener?)

    /**
     * 本端关闭或者打开视频
     */
    fun setVideoMuted(isActiveMuted: Boolean, callback: unnamed.MeetingStateListener?)

    /**
     * 本端暂停交互
     */
    fun setPaused(isPause: Boolean, callback: unnamed.MeetingStateListener?)

    /**
     * 判断视频流媒体是否打开
     */
    fun isVideoOn(): Boolean

    /**
     * 判断音频流媒体是否打开
     */
    fun isAudioOn(): Boolean

    /**
     * 判断是否屏幕分享流
     */
    fun isScreenSharing(): Boolean
    fun isSpeaking(): Boolean

    companion object {
        /**
         * Fixed default quality shared by every member, GRADE_THREE.
         */
        val DEFAULT_NETWORK_QUALITY: AMSDKNetworkQuality = AMSDKNetworkQuality.GRADE_THREE
    }

    fun release()
}
