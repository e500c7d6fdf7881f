/*
 * Wraps one WebRTC MediaStream with the settings copied from AMRTCMediaStreamOptions and tracks
 * the render views that show its video. A stream is built, then initStream asks the connection's
 * media factory to create the capture stream with this object as the camera event handler. Camera
 * events are passed to the stream callback. playWithView adds views as sinks on the first video
 * track and sets their mirroring, and stopPlay, stopPlayWithView and close detach and release
 * them, all sharing the mRenderViews list.
 */
package com.obravex.mediasdk.stream;

import android.content.Context;
import android.view.View;

import com.obravex.mediasdk.connection.AMRTCMediaConnection;
import com.obravex.mediasdk.device.AMRTCMediaDeviceManager;
import com.obravex.mediasdk.log.AMRTCLogger;
import com.obravex.mediasdk.render.AMRTCRenderView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaStream;
import org.webrtc.VideoTrack;

/**
 * Registered with the factory as the camera events handler, so capture state changes reach
 * mStreamEventCallback through the overrides below.
 */
public class AMRTCMediaStream implements CameraVideoCapturer.CameraEventsHandler {
    private static final String TAG = "AMRTCMediaStream";

    private String mStreamId;

    /** 是否本地流 */
    private boolean mLocal;

    private boolean video;

    private boolean audio;

    private boolean screen;

    /**
     * 是否使用后置摄像头
     */
    private boolean useBackCamera;

    private String mDisplay;

    private String mType;

    /**
     * Frame rate and size are only handed to the factory in initStream; later changes to them have
     * no effect.
     */
    private int mFps;

    private int mWidth;

    private int mHeight;

    private boolean useBeauty;

    /**
     * android mediastream
     */
    private MediaStream mMediaStream;

    /**
     * use for local 上行网络质量
     */
    private int mNetGrade = NetGrade.NET_GRADE_VIDEO;
    /**
     * Network grade and status are plain holders that the stream never reads itself; they start at
     * full video and normal.
     */
    private String mNetStatus = NetStatus.STATUS_NORMAL;


    /**
     * Views currently attached as sinks to the first video track; duplicates are refused in
     * playWithView.
     */
    private List<AMRTCRenderView> mRenderViews = new ArrayList<AMRTCRenderView>();
    private AMRTCMediaStreamEventCallback mStreamEventCallback;


    /** 是否是主要流，当前主要流即非屏幕共享流 */
    private boolean main;

    /**
     * Set only when initStream succeeds, kept to read the current camera index and to stop capture
     * in close.
     */
    private AMRTCMediaConnection mMediaConnection;


    public AMRTCMediaStream(AMRTCMediaStreamOptions streamOption, AMRTCMediaStreamEventCallback streamEventCallback) {
        this(streamOption,null,streamEventCallback);
    }

    /**
     * The two-argument constructor passes a null MediaStream, which initStream or setMediaStream
     * is expected to fill.
     */
    public AMRTCMediaStream(AMRTCMediaStreamOptions streamOption, MediaStream mediaStream, AMRTCMediaStreamEventCallback streamEventCallback) {
        mMediaStream=mediaStream;
        mStreamEventCallback=streamEventCallback;

        video=streamOption.isVideo();
        audio=streamOption.isAudio();
        screen=streamOption.isScreen();
        useBackCamera=streamOption.isUseBackCamera();
        mDisplay=streamOption.getDisplay();
        mType=streamOption.getMtype();
        mWidth=streamOption.getvWidth();
        mFps=streamOption.getvFps();
        useBeauty=streamOption.isUseBeaty();
        mHeight=streamOption.getvHeight();
        mLocal=streamOption.isLocal();
        mStreamId=streamOption.getId();
        // Any stream that is not screen sharing is treated as the main stream.
        if (!screen){
            main=true;
        }

    }

    public void initStream(AMRTCMediaConnection mediaConnection) {
        if (audio||video){
            if (mediaConnection != null && mediaConnection.getMediaFactory()!=null) {
                mMediaConnection=mediaConnection;
                // The stream is created only when audio or video is wanted and a factory exists;
                // otherwise mMediaStream keeps its previous value.
                mMediaStream=mediaConnection.getMediaFactory().createVideoStreamWithId(mStreamId,audio,video,useBeauty,useBackCamera,mWidth,mHeight,mFps,this);
            }
        }
        // The callback is notified after the creation attempt whether or not the block above ran.
        if (mStreamEventCallback != null) {
            mStreamEventCallback.onMediaStreamChange(this, AMRTCMediaStreamState.AMRTCMediaStreamStateCreateSuccess);
        }
    }


    /**
     * Each camera override ignores its string argument and forwards just the matching CameraEvent
     * value.
     */
    @Override
    public void onCameraError(String s) {
        if (mStreamEventCallback != null) {
            mStreamEventCallback.onCameraEvent(AMRTCMediaStreamEventCallback.CameraEvent.CameraError);
        }
    }

    @Override
    public void onCameraDisconnected() {
        if (mStreamEventCallback != null) {
            mStreamEventCallback.onCameraEvent(AMRTCMediaStreamEventCallback.CameraEvent.CameraDisconnected);
        }
    }

    @Override
    public void onCameraFreezed(String s) {
        if (mStreamEventCallback != null) {
            mStreamEventCallback.onCameraEvent(AMRTCMediaStreamEventCallback.CameraEvent.CameraFreezed);
        }
    }

    @Override
    public void onCameraOpening(String s) {
        if (mStreamEventCallback != null) {
            mStreamEventCallback.onCameraEvent(AMRTCMediaStreamEventCallback.CameraEvent.CameraOpening);
        }
    }

    @Override
    public void onFirstFrameAvailable() {
        if (mStreamEventCallback != null) {
            mStreamEventCallback.onCameraEvent(AMRTCMediaStreamEventCallback.CameraEvent.FirstFrameAvailable);
        }
    }

    @Override
    public void onCameraClosed() {
        if (mStreamEventCallback != null) {
            mStreamEventCallback.onCameraEvent(AMRTCMediaStreamEventCallback.CameraEvent.CameraClosed);
        }
    }


    public MediaStream getMediaStream() {
        return mMediaStream;
    }

    public boolean isHasScreen() {
        return screen;
    }

    public boolean isHasVideo() {
        return video;
    }

    public String getStreamId(){
        return mStreamId;
    }

    public boolean isLocal() {
        return mLocal;
    }

    public void updateNetGrade(int grade) {
        mNetGrade = grade;
    }

    public int getNetGrade() {
        return mNetGrade;
    }

    public String getNetStatus() {
        return mNetStatus;
    }

    public void updateNetStatus(String status) {
        mNetStatus = status;
    }


    /**
     * With no stream or no video track, views are released without detaching; otherwise each is
     * removed from track 0 first. Views whose isAutoRelease is false are dropped from the list but
     * left unreleased, so their owner must free them.
     */
    public void stopPlay() {
        if (!(mRenderViews.size() > 0)) {
            return;
        }
        if (mMediaStream == null||mMediaStream.videoTracks.size() == 0) {
            for (AMRTCRenderView renderView : mRenderViews) {
                //停止播放
                AMRTCLogger.info(TAG, "release render view");
                if(renderView.isAutoRelease()){
                    renderView.release();
                }
            }
            mRenderViews.clear();
            return;
        }

        // Only the first video track is ever used as the sink source, matching playWithView.
        VideoTrack videoTrack = mMediaStream.videoTracks.get(0);
        if (videoTrack != null) {
            for (AMRTCRenderView renderView : mRenderViews) {
                //停止播放
                videoTrack.removeSink(renderView);
                AMRTCLogger.info(TAG, "release render view");
                if(renderView.isAutoRelease()){
                    renderView.release();
                }
            }
            mRenderViews.clear();
        }
    }

    public void stopPreview() {
        //什么也不做
    }

    /**
     * Without a stream or video track the call silently does nothing and the view is not
     * remembered.
     */
    public void playWithView(AMRTCRenderView renderView) {
        if (mMediaStream != null && mMediaStream.videoTracks.size() > 0) {
            VideoTrack videoTrack = mMediaStream.videoTracks.get(0);
            if (videoTrack == null) {
                AMRTCLogger.warn("AMRTCMediaStream", "can't find view track");
                return;
            }
            AMRTCLogger.info(TAG, mMediaStream.getId() + " playWithView " + renderView.hashCode());
            // A view already in the list is neither added again nor re-mirrored.
            if (mRenderViews.indexOf(renderView) == -1) {
                mRenderViews.add(renderView);

                videoTrack.addSink(renderView);

                AMRTCLogger.debug(TAG, "add video sink " + renderView);
                if (isLocal()) {
                    if (renderView instanceof View) {
                        // Defaults to input index 0 when no factory is available, so isBackCamera
                        // is asked about index 0.
                        int type = 0;
                        if (mMediaConnection != null && mMediaConnection.getMediaFactory() != null) {
                            type = mMediaConnection.getMediaFactory().getCurrentVideoInputIndex();
                        }
                        Context context = ((View) renderView).getContext();
                        // Local preview is mirrored for a front camera and shown as captured for a
                        // back camera; views that are not Android Views are always mirrored, and
                        // remote views never are.
                        if (AMRTCMediaDeviceManager.isBackCamera(context, type)) {
                            renderView.setMirror(false);
                        } else {
                            renderView.setMirror(true);
                        }
                    } else {
                        renderView.setMirror(true);
                    }

                    AMRTCLogger.warn(TAG, "set local mirror");
                } else {
                    renderView.setMirror(false);
                }

            }

        }
    }

    /**
     * Meant to be called after the camera switches, so the mirror state of every attached view
     * follows the new input index; remote streams are left untouched.
     */
    public void checkLocalStreamRender(Context context) {
        if (!isLocal()) {
            return;
        }

        int type = 0;
        if (mMediaConnection != null && mMediaConnection.getMediaFactory() != null) {
            type = mMediaConnection.getMediaFactory().getCurrentVideoInputIndex();
        }

        boolean isBackCamera = AMRTCMediaDeviceManager.isBackCamera(context, type);
        for (AMRTCRenderView renderView : mRenderViews) {
            if (renderView != null) {
                renderView.setMirror(!isBackCamera);
            }
        }
    }


    /**
     * Views are released and cleared only when there is no stream or no video track; when a track
     * exists this method leaves the list alone.
     */
    public void stopAllPlayView() {
        if (!(mRenderViews.size() > 0)) {
            return;
        }

        if(mMediaStream == null||mMediaStream.videoTracks.size() == 0){
            for (AMRTCRenderView renderView : mRenderViews) {
                //停止播放
                AMRTCLogger.info(TAG, "release render view");
                if(renderView.isAutoRelease()){
                    renderView.release();
                }
            }
            mRenderViews.clear();
        }
    }

    /**
     * Errors from removeSink are swallowed so the view is still taken out of the list below.
     */
    public void stopPlayWithView(AMRTCRenderView renderView) {
        if (renderView != null && mMediaStream != null && mMediaStream.videoTracks.size() > 0) {
            try {
                VideoTrack videoTrack = mMediaStream.videoTracks.get(0);
                videoTrack.removeSink(renderView);
                AMRTCLogger.info(TAG, mMediaStream.getId() + " stop play view " + renderView);
            } catch (Exception e){
                //ignore
            }

            // Removal from the list happens only when the stream had a video track, mirroring the
            // guard above.
            mRenderViews.remove(renderView);
        }
    }


    public boolean getBeautyFlag() {
        return false;
    }


    /**
     * Returns the live list itself, so callers that change it change what stopPlay will detach.
     */
    public List<AMRTCRenderView> getVideoSink() {
        return mRenderViews;
    }

    /**
     * Because main is set exactly when screen is false, a screen stream yields "screen" and every
     * other stream yields "main".
     */
    public String getType() {
        if (main){
            return "main";
        } else if (screen) {
            return "screen";
        }
        return null;
    }

    public boolean isMain() {
        return main;
    }

    /**
     * Replaces the stream without detaching views from the old track, so call stopPlay first if
     * views are attached.
     */
    public void setMediaStream(MediaStream mediaStream) {
        mMediaStream = mediaStream;
    }

    /**
     * Camera capture is stopped only for a local video stream that went through initStream;
     * clearing the connection afterwards makes a second close skip the factory.
     */
    public void close(){
        stopPlay();
        if (isLocal()&&video&&mMediaConnection!=null&&mMediaConnection.getMediaFactory()!=null){
            mMediaConnection.getMediaFactory().stopCameraCapture();
            mMediaConnection=null;
        }
    }

    /**
     * Status strings usable with updateNetStatus; the annotation is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetStatus {
        String STATUS_NORMAL = "NORMAL";
        String STATUS_WEAK = "WEAK";
        String STATUS_DISCONNECT = "DISCONNECTED";
    }

    /**
     * Grades run from 0 (audio only) up to 5 (HD video); a new stream starts at 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetGrade {
        int NET_GRADE_AUDIO = 0;
        int NET_GRADE_VERY_WEAK_VIDEO = 1;
        int NET_GRADE_WEAK_VIDEO = 2;
        int NET_GRADE_VIDEO = 3;
        int NET_GRADE_GOOD_VIDEO = 4;
        int NET_GRADE_HD_VIDEO = 5;
    }
}
