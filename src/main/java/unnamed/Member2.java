package unnamed;

import com.obravex.meeting.api.AMSDKNetworkQuality;
import com.obravex.meeting.api.AMSDKNetworkStatus;
import com.obravex.meeting.api.member.AMSDKClientType;

/**
 * 与会成员的接口。
 */
public interface Member2 {
    /**
     * Fixed default quality shared by every member, GRADE_THREE.
     */
    AMSDKNetworkQuality DEFAULT_NETWORK_QUALITY = AMSDKNetworkQuality.GRADE_THREE;

    /**
     * Member and user ids are nullable, so callers must handle a member without them.
     */
    String getMemberId();

    /**
     * 获取业务自定义数据
     */
    String getProperty(String key);

    Object getExtra();

    String getUserId();

    String getDisplayName();

    /**
     * 判断是否是本次会议主持人
     */
    boolean isHost();

    AMSDKNetworkStatus getNetworkStatus();

    AMSDKClientType getClientType();

    long getJoinTime();

    boolean isOnline();

    boolean isHandRaised();

    boolean isSelf();

    boolean isLocal();

    void setTag(Object tag);

    /**
     * 设置默认渲染画布
     */
    void setRenderView(RenderView videoView);

    void removeRenderView(RenderView videoView);

    /**
     * The callback may be null; setAudioMuted, setVideoMuted and setPaused also accept a null
     * callback.
     */
    void setCallback(MeetingStateListener callback);

    /**
     * 本端静音或者取消静音
     *
     * @param isActiveMuted 是否静音
     */
    void setAudioMuted(boolean isActiveMuted, MeetingStateListener callback);

    /**
     * 本端关闭或者打开视频
     */
    void setVideoMuted(boolean isActiveMuted, MeetingStateListener callback);

    /**
     * 本端暂停交互
     */
    void setPaused(boolean isPause, MeetingStateListener callback);

    /**
     * 判断视频流媒体是否打开
     */
    boolean isVideoOn();

    /**
     * 判断音频流媒体是否打开
     */
    boolean isAudioOn();

    /**
     * 判断是否屏幕分享流
     */
    boolean isScreenSharing();

    boolean isSpeaking();

    void release();
}
