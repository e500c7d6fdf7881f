package unnamed;

import com.obravex.mediasdk.stream.AMRTCMediaStream;

/**
 * A member of the meeting as the meeting client sees it: its user and devices, its media stream
 * and render views. The Member2 view of a client (ids, name, host, mute and pause) is answered from
 * those.
 */
public interface MeetingClient extends Member2 {

    boolean isRinging();

    void setRinging(boolean ringing);

    default boolean getRinging() {
        return isRinging();
    }

    String getStreamUuid();

    boolean getPublisher();

    default boolean isPublisher() {
        return getPublisher();
    }

    void setUser(MeetingUser user);

    MeetingUser getUser();

    AMRTCMediaStream getMediaStream();

    void setMediaStream(AMRTCMediaStream mediaStream);

    void setClientEnabled(boolean enable);

    void setMaster(boolean master);

    boolean getMaster();

    boolean isVideoEnabledOnDevice();

    String getRoomType();

    void setScreenShare(boolean isScreenShare);

    boolean getMainSpeaker();

    void setMainSpeaker(boolean mainSpeaker);

    void enableVideo(boolean enable, MeetingStateListener callback);

    void muteAudio(boolean mute, MeetingStateListener callback);

    void muteVideo(boolean mute, MeetingStateListener callback);

    void refreshState(MeetingStateListener callback);

    void addRenderView(RenderView canvas);

    void stopAllRenderViews();

    String getValueByKey(String key);

    void setUserData(Object data);

    Object getUserData();

    void updateDeviceState(DeviceMessage deviceMsg);

    void clearDevices();

    String getStreamId();

    @Override
    default String getMemberId() {
        return getStreamUuid();
    }

    @Override
    default String getProperty(String key) {
        return getValueByKey(key);
    }

    @Override
    default Object getExtra() {
        return getUserData();
    }

    @Override
    default void setTag(Object tag) {
        setUserData(tag);
    }

    @Override
    default String getDisplayName() {
        MeetingUser user = getUser();
        return user != null && user.getName() != null ? user.getName() : "";
    }

    @Override
    default boolean isHost() {
        return getMaster();
    }

    @Override
    default boolean isHandRaised() {
        return getPublisher();
    }

    @Override
    default boolean isSelf() {
        return getPublisher();
    }

    @Override
    default boolean isLocal() {
        return getPublisher();
    }

    @Override
    default void setRenderView(RenderView videoView) {
        addRenderView(videoView);
    }

    @Override
    default void setCallback(MeetingStateListener callback) {
        refreshState(callback);
    }

    @Override
    default void setAudioMuted(boolean isActiveMuted, MeetingStateListener callback) {
        muteAudio(isActiveMuted, callback);
    }

    @Override
    default void setVideoMuted(boolean isActiveMuted, MeetingStateListener callback) {
        muteVideo(isActiveMuted, callback);
    }

    @Override
    default void setPaused(boolean isPause, MeetingStateListener callback) {
        enableVideo(!isPause, callback);
    }

    @Override
    default boolean isScreenSharing() {
        return getClientType() == com.obravex.meeting.api.member.AMSDKClientType.TYPE_SCREEN_SHARE;
    }

    @Override
    default boolean isSpeaking() {
        return isVideoEnabledOnDevice();
    }

    @Override
    default void release() {
        stopAllRenderViews();
    }
}
