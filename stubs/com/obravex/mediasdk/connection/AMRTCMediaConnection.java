// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): the media connection of a meeting is a plain stand-in with no network: it reports
// itself connected once made and its media negotiated once the local stream is published, keeps the switches it is given (audio, camera, output device,
// subscriptions) and carries no media. Statistics come back empty.
package com.obravex.mediasdk.connection;

import android.os.Handler;
import android.os.Looper;

import com.obravex.mediasdk.rtc.AMRTCMediaFactory;
import com.obravex.mediasdk.stream.AMRTCMediaStream;
import com.obravex.mediasdk.stream.AMRTCMediaStreamEventCallback;
import com.obravex.mediasdk.stream.audio.AMRTCAudioManager;

import org.webrtc.StatsReport;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AMRTCMediaConnection {
    private final AMRTCMediaConnectionEventCallback eventCallback;
    private final AMRTCMediaConnectionConfig config;
    private final AMRTCMediaStreamController controller;
    private final AMRTCAudioManager audioManager = new AMRTCAudioManager();
    private final AMRTCMediaFactory mediaFactory = new AMRTCMediaFactory();
    private final String sessionId = UUID.randomUUID().toString();
    private final Set<String> publishedStreams = new HashSet<>();
    private final Set<String> subscribedStreams = new HashSet<>();
    private final Set<String> videoOffStreams = new HashSet<>();
    private boolean audioEnabled = true;
    private boolean audioOutputEnabled = true;
    private boolean cameraOpen;
    private int videoInputIndex;
    private int onlineUsers;
    private String hdVideoFeed;

    public AMRTCMediaConnection(AMRTCMediaConnectionEventCallback eventCallback, Object bizParams,
                                AMRTCMediaConnectionConfig config, AMRTCMediaStreamEventCallback streamCallback,
                                AMRTCMediaStreamController controller) {
        this.eventCallback = eventCallback;
        this.config = config;
        this.controller = controller;
        // Like a real connection, it reports itself connected later, on the main thread, once the
        // caller holds it.
        if (eventCallback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    eventCallback.onRTCConnectionEvent(AMRTCMediaConnectionEvent.AMRTCMediaConnectionEventConnected));
        }
    }

    public AMRTCAudioManager getAudioManager() { return audioManager; }
    /** The engine's own factory of streams and tracks (on the WebRTC stand-in). */
    public AMRTCMediaFactory getMediaFactory() { return mediaFactory; }
    public String getSessionId() { return sessionId; }
    public boolean getAudioEnableState() { return audioEnabled; }
    public void setAudioEnable(boolean enable) { audioEnabled = enable; }
    public void enableAudioOutput(boolean enable) { audioOutputEnabled = enable; }
    public boolean isSpeakerEnabled() { return audioOutputEnabled && audioManager.getSelectedAudioDevice() == AMRTCAudioManager.AudioDevice.SPEAKER_PHONE; }
    public void changeAudioOutputDevice(AMRTCAudioManager.AudioDevice device) { audioManager.selectAudioDevice(device); }
    public void startCameraCapture() { cameraOpen = true; }
    public void stopCameraCapture() { cameraOpen = false; }
    public boolean isCameraOpen() { return cameraOpen; }
    public int getCurrentVideoInputIndex() { return videoInputIndex; }

    public void changeVideoInputDevice(int index, AMRTCMediaFactory.SwitchDeviceCallBack callBack) {
        videoInputIndex = index;
        if (callBack != null) {
            callBack.onDeviceSwitchCompleted(true, index, null);
        }
    }

    /** Publishing the local stream completes the join: with no media server to negotiate with, it reports the media negotiated. */
    public void publishStream(AMRTCMediaStream stream) {
        publishedStreams.add(stream.getStreamId());
        if (eventCallback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    eventCallback.onRTCConnectionEvent(AMRTCMediaConnectionEvent.AMRTCMediaConnectionEventMediaNegotiationSuccess));
        }
    }
    public void subscribeStream(AMRTCMediaStream stream) { subscribedStreams.add(stream.getStreamId()); }
    public void unsubscribeStream(AMRTCMediaStream stream) { subscribedStreams.remove(stream.getStreamId()); }

    /** Turns the video of the stream with this id on or off. */
    public void streamVideo(String streamId, boolean enable) {
        if (enable) {
            videoOffStreams.remove(streamId);
        } else {
            videoOffStreams.add(streamId);
        }
    }

    /** The stream whose video is received in high definition. */
    public void enableHDVideo(String feedId) { hdVideoFeed = feedId; }
    public void updateOnlineUsers(int size) { onlineUsers = size; }
    /** The stand-in has no network to connect: it reports itself connected when made. */
    public void connect() { }
    public void connectIceRestart() { }
    public void startPlayAudio(String filePath) { }
    public void startAECDump(String filePath, int level) { }
    public void stopAECDump() { }
    public void startGetStats(AMRTCStatsGroupListener listener) { }

    public void getInstantStatusForMedia(AMRTCStatsCallback callback) {
        if (callback != null) {
            callback.onCompleted(true, new StatsReport[0]);
        }
    }

    public void disconnect() {
        publishedStreams.clear();
        subscribedStreams.clear();
        if (eventCallback != null) {
            eventCallback.onRTCConnectionEvent(AMRTCMediaConnectionEvent.AMRTCMediaConnectionSignalingChannelStateClose);
        }
    }
}
