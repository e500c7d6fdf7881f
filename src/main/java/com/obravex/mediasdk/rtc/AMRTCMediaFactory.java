/*
 * Builds and owns one WebRTC PeerConnectionFactory along with the local audio source, video
 * source, camera capturer, camera enumerator and audio device module that streams and peer
 * connections are made from. init or initForDetect must run first: each starts a fresh
 * single-thread executor and builds the factory there, then reports through OnFactoryInitListener.
 * Stream, track and peer-connection creation run on the caller's thread and use the shared fields
 * directly. AEC dumps, camera switching, config variables and release are queued on the same
 * executor, so they run in submission order after initialisation. release tears everything down on
 * that thread and then shuts the executor down and clears it.
 */
package com.obravex.mediasdk.rtc;

import android.content.Context;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obravex.mediasdk.connection.AMRTCMediaConnectionConfig;
import com.obravex.mediasdk.log.AMRTCLogger;
import com.obravex.mediasdk.log.AMRTCWebrtcLoggable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CallSessionFileRotatingLogSink;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.Logging;
import org.webrtc.MediaConfigureParamters;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * 音视频的factory
 */
public class AMRTCMediaFactory {
    private static final String TAG = "AMRTCMediaFactory";
    private static final String VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL = "WebRTC-IntelVP8/Enabled/";

    /**
     * Assigned on the executor thread by init or initForDetect and cleared by release; the stream,
     * track, AEC-dump and peer-connection methods dereference it without waiting for
     * initialisation.
     */
    private PeerConnectionFactory mFactory;
    /**
     * Single worker thread; each init call shuts down any previous executor and replaces it, and
     * release sets it to null.
     */
    private ExecutorService mExecutor;
    private AMRTCMediaConnectionConfig mConnectionConfig;
    /**
     * One capturer is reused by every later video track; only release disposes and clears it,
     * through stopCameraCapture(true).
     */
    private VideoCapturer mVideoCapturer;
    private AudioDeviceModule mAudioDeviceModule;
    /**
     * Last capture format given to createVideoTrackWithTrackId; startCameraCapture restarts the
     * camera with these values, which stay zero until a video track has been made.
     */
    private int mWidth;
    private int mHeight;
    private int mFps;
    private VideoSource mVideoSource;
    private AudioSource mAudioSource;
    /**
     * Matches the camera API chosen in createVideoCapture and is reused to turn device names into
     * indexes when switching cameras.
     */
    private CameraEnumerator mCameraEnumerator;
    private boolean mIsCameraOpen = false;
    /**
     * Created by init only when external storage is mounted, and disposed by release.
     */
    private CallSessionFileRotatingLogSink mCallSessionFileRotatingLogSink;



    /**
     * Called on the executor thread, not the caller's, right after mFactory has been assigned.
     */
    public interface OnFactoryInitListener {
        void onInitSuccess();
    }

    /**
     * Builds a lighter factory with hardware acceleration turned off, software codecs only, and no
     * media configs, log sink or accumulated logging.
     */
    public void initForDetect(
            final AMRTCMediaConnectionConfig mediaConnectionConfig,
            final OnFactoryInitListener factoryInitListener) {
        mConnectionConfig = mediaConnectionConfig;
        if (mExecutor != null) {
            AMRTCLogger.warn(TAG, " executor  hasn't been released ");
            mExecutor.shutdown();
        }
        mExecutor = Executors.newSingleThreadExecutor();
        // The field-trial string is computed on the caller's thread before the task is queued, so
        // the config is read at call time.
        final String fieldTrials = getFieldTrials(mediaConnectionConfig);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PeerConnectionFactory.InitializationOptions.Builder builder =PeerConnectionFactory.InitializationOptions.builder(mediaConnectionConfig.getContext());
                builder.setFieldTrials(fieldTrials)
                        .setEnableVideoHwAcceleration(false)
                        .setEnableInternalTracer(true);
                PeerConnectionFactory.initialize(builder.createInitializationOptions());
                PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                // Same network options that init uses.
                options.networkIgnoreMask = 1 << 4;
                options.disableNetworkMonitor = true;

                VideoEncoderFactory encoderFactory   = new SoftwareVideoEncoderFactory();
                VideoDecoderFactory decoderFactory   = new SoftwareVideoDecoderFactory();
                // May be null when audio is disabled outside congress mode, and the builder is
                // then given a null module.
                AudioDeviceModule detectAdm = createJavaAudioDevice(mediaConnectionConfig);
                mFactory = PeerConnectionFactory.builder()
                        .setOptions(options)
                        .setAudioDeviceModule(detectAdm)
                        .setVideoDecoderFactory(decoderFactory)
                        .setVideoEncoderFactory(encoderFactory)
                        .createPeerConnectionFactory();
                // The detection module is released as soon as the factory exists and is never
                // stored in mAudioDeviceModule, so enableAudioOutput cannot reach it.
                if (detectAdm != null) {
                    detectAdm.release();
                }
                factoryInitListener.onInitSuccess();
            }
        });
    }

    /**
     * Mutes the speaker when val is false and unmutes it when true; it does nothing when init made
     * no audio module (audio disabled outside congress mode), and before init has finished.
     */
    public void enableAudioOutput(boolean val)
    {
        if ( mAudioDeviceModule != null){
            mAudioDeviceModule.setSpeakerMute(!val);
        }
    }
    /**
     * Full initialisation: the same field trials, plus the config's hardware-acceleration flag,
     * optional media configs, a session log sink, optional accumulated logging, and codecs chosen
     * by MediaConfigureParamters flags.
     */
    public void init(final AMRTCMediaConnectionConfig mediaConnectionConfig
            , final OnFactoryInitListener factoryInitListener) {
        mConnectionConfig = mediaConnectionConfig;
        if (mExecutor != null) {
            AMRTCLogger.warn(TAG, " executor  hasn't been released ");
            mExecutor.shutdown();
        }
        mExecutor = Executors.newSingleThreadExecutor();
        final String fieldTrials = getFieldTrials(mediaConnectionConfig);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PeerConnectionFactory.InitializationOptions.Builder builder =
                        PeerConnectionFactory.InitializationOptions.builder(mediaConnectionConfig.getContext());
                builder.setFieldTrials(fieldTrials)
                        .setEnableVideoHwAcceleration(mediaConnectionConfig.isEnableVideoHwAcceleration())
                        .setEnableInternalTracer(true);
                // An empty or null media-config string is not passed to the builder, but it still
                // goes into the logged event parameters below.
                String  mediaConfig   = mediaConnectionConfig.getMediaConfigs();
                if (!TextUtils.isEmpty(mediaConfig)) {
                    builder.setMediaConfigs(mediaConfig);
                }

                PeerConnectionFactory.initialize(builder.createInitializationOptions());

                Map<String, String> params = new HashMap<>();
                params.put("fieldTrials",fieldTrials);
                params.put("webrtcVersion",PeerConnectionFactory.getSdkVersion());
                params.put("mediaConfig",mediaConfig);
                AMRTCLogger.event("conference","ConnectionConfig",params);
                // The file log sink is created under the external storage root only when storage
                // is mounted; any exception here is only logged, so init still completes without
                // file logging.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    try {
                        File filesDir = new File(Environment.getExternalStorageDirectory() + "/webrtc");
                        if (!filesDir.exists()) {
                            filesDir.mkdirs();
                        }
                        // The second argument is 10 * 1024 * 1024 = 10,485,760 bytes, and the last
                        // one comes from the config's logger flag.
                        mCallSessionFileRotatingLogSink = new CallSessionFileRotatingLogSink(
                                filesDir.getPath(), 10 * 1024 * 1024, Logging.Severity.LS_INFO, mediaConnectionConfig.isLoggerEnable());
                    } catch (Exception ex) {
                        AMRTCLogger.warn(TAG, " create local session file failed");
                    }

                }
                // release checks the same flag before stopping this loggable, so the two calls
                // stay paired as long as the flag does not change in between.
                if (MediaConfigureParamters.webrtcSlsLogEnabled()) {
                    PeerConnectionFactory.startAccumulatedLoggable(
                            AMRTCWebrtcLoggable.getInstance(),
                            MediaConfigureParamters.webrtcSlsLogMaxBytes()
                    );
                }
                PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                options.networkIgnoreMask = 1 << 4;
                options.disableNetworkMonitor = true;
                VideoEncoderFactory encoderFactory;
                // The hardware path needs getEglBase() to be non-null, because its EGL context is
                // passed in; both trailing booleans are false.
                if (MediaConfigureParamters.hardwareEncode264Enabled()) {
                    encoderFactory   = new DefaultVideoEncoderFactory(
                            mediaConnectionConfig.getEglBase().getWebrtcEglBase().getEglBaseContext(),
                            false /* enableIntelVp8Encoder */, false);
                } else {
                    encoderFactory   = new SoftwareVideoEncoderFactory();
                }
                VideoDecoderFactory decoderFactory = null;
                // The hardware decoder factory is given a null EGL context here, while
                // setVideoHwAccelerationOptions below passes the real context afterwards.
                if (MediaConfigureParamters.hardwareDecoder264Enabled()) {
                    decoderFactory = new DefaultVideoDecoderFactory(null);
                } else {
                    decoderFactory = new SoftwareVideoDecoderFactory();
                }

                // Kept in mAudioDeviceModule so that enableAudioOutput and release can reach it;
                // it is null when audio is disabled outside congress mode.
                mAudioDeviceModule = createJavaAudioDevice(mediaConnectionConfig);
                mFactory = PeerConnectionFactory.builder()
                        .setOptions(options)
                        .setAudioDeviceModule(mAudioDeviceModule)
                        .setVideoDecoderFactory(decoderFactory)
                        .setVideoEncoderFactory(encoderFactory)
                        .createPeerConnectionFactory();
                // The same EGL base context is passed for both arguments, so this line also
                // requires a non-null getEglBase().
                mFactory.setVideoHwAccelerationOptions(
                        mediaConnectionConfig.getEglBase().getWebrtcEglBase().getEglBaseContext(),
                        mediaConnectionConfig.getEglBase().getWebrtcEglBase().getEglBaseContext());
                AMRTCLogger.debug(TAG, "webrtc version:" + PeerConnectionFactory.getSdkVersion());
                factoryInitListener.onInitSuccess();
            }
        });

    }

    /**
     * Concatenates WebRTC "Name/Group/" field-trial pairs; for example, with congress mode off and
     * BWE enabled the result is
     * "HowlingSuppression/Enabled/WebRTC-Audio-ABWENoTWCC/Enabled/WebRTC-Audio-SendSideBwe/Enabled/".
     */
    private String getFieldTrials(AMRTCMediaConnectionConfig connectionConfig) {
        String fieldTrials="";
        if ( connectionConfig.isCongressMode() ){
            fieldTrials = fieldTrials+ "AliMeeting-Congress/Enabled/";
        }
        else{
            fieldTrials = fieldTrials+ "HowlingSuppression/Enabled/";
        }
        fieldTrials = fieldTrials+ "WebRTC-Audio-ABWENoTWCC/Enabled/";
        fieldTrials     = fieldTrials + "WebRTC-Audio-SendSideBwe/Enabled/";
        // With BWE disabled, the allocator trial is appended as the fourth pair; the two audio
        // trials are always present.
        if ( !connectionConfig.isEnableBWE() ) {
            fieldTrials = fieldTrials + "AliMeeting-BWE-AllocatorIgnoreBWE/Enabled/";
        }


        return fieldTrials;
    }

    /**
     * Picks one of three audio set-ups, and congress mode is checked first, so it builds a module
     * even when isAudioEnable() is false.
     */
    AudioDeviceModule createJavaAudioDevice(final AMRTCMediaConnectionConfig connectionConfig){
        AudioDeviceModule adm = null;
        // Congress mode turns off the hardware echo canceller and noise suppressor and asks for
        // stereo input and output.
        if( connectionConfig.isCongressMode()){
            adm = JavaAudioDeviceModule.builder(connectionConfig.getContext())
                    .setUseHardwareAcousticEchoCanceler(false)
                    .setUseHardwareNoiseSuppressor(false)
                    .setAudioRecordErrorCallback(null)
                    .setAudioTrackErrorCallback(null)
                    .setUseStereoInput(true)
                    .setUseStereoOutput(true)
                    .createAudioDeviceModule();
        } else if (!connectionConfig.isAudioEnable()){
          // Leaves adm null, so the factory is built without a Java audio device module and
          // enableAudioOutput has nothing to act on.
          AMRTCLogger.debug(TAG, " disable audio module");
        } else {
            adm = JavaAudioDeviceModule.builder(connectionConfig.getContext())
                    .setUseHardwareAcousticEchoCanceler(true)
                    .setUseHardwareNoiseSuppressor(true)
                    .setAudioRecordErrorCallback(null)
                    .setAudioTrackErrorCallback(null)
                    .createAudioDeviceModule();
        }

        return adm;
    }

    public void stopPreview() {

    }

    /**
     * Stops frames but keeps the capturer, so startCameraCapture can resume it with the stored
     * format.
     */
    public void stopCameraCapture() {
        stopCameraCapture(false);
    }

    /**
     * disposed is true only when release calls it, and only then is the capturer disposed and the
     * field cleared.
     */
    private void stopCameraCapture(boolean disposed)
    {
        if (mVideoCapturer != null) {
            try {
                mVideoCapturer.stopCapture();
            } catch (InterruptedException e) {
                AMRTCLogger.error(TAG, "stop capture failed", e);
            }
            // The flag is cleared even if stopCapture was interrupted, so isCameraOpen reports
            // false afterwards.
            mIsCameraOpen = false;
            if(disposed) {
                mVideoCapturer.dispose();
                mVideoCapturer = null;
            }
        }
    }

    /**
     * Does nothing until a capturer exists; it reuses mWidth, mHeight and mFps from the last
     * createVideoTrackWithTrackId call.
     */
    public void startCameraCapture() {
        if (mVideoCapturer != null) {
            mVideoCapturer.startCapture(mWidth, mHeight, mFps);
            mIsCameraOpen = true;
        }

    }


    public void stopScreenCapture() {

    }

    public MediaStream createScreenStreamWithId(String streamId) {
        MediaStream mediaStream = null;
        mediaStream = mFactory.createLocalMediaStream(streamId);
        return null;
    }





    /**
     * Runs on the caller's thread and returns null only when the factory or the stream is missing;
     * a failed audio or video track is logged and the stream is returned without it.
     */
    public MediaStream createVideoStreamWithId(
            String streamId,
            boolean hasAudio,
            boolean hasVideo,
            boolean useBeauty,
            boolean useBackCamera,
            int width,
            int height,
            int fps,
            CameraVideoCapturer.CameraEventsHandler cameraEventsHandler) {
        MediaStream mediaStream = null;
        if (mFactory == null) {
            AMRTCLogger.error(TAG, " create video stream but factory is null");
            return mediaStream;
        }
        mediaStream = mFactory.createLocalMediaStream(streamId);
        if (mediaStream == null) {
            AMRTCLogger.error(TAG, " create local video stream null with id " + streamId);
            return mediaStream;
        }
        // The goog* constraints are all mandatory and set to "true", which asks the source for
        // echo cancellation, two noise-suppression keys, a high-pass filter and auto gain control.
        if (hasAudio) {
            MediaConstraints audioConstraints = new MediaConstraints();
            AMRTCLogger.debug(TAG, "create audio processing");
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                    "googEchoCancellation", "true"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                    "googNoiseSuppression", "true"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                    "googNoiseSuppression2", "true"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                    "googHighpassFilter", "true"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                    "googAutoGainControl", "true"));

            // Disposes the previous shared audio source before replacing it, so streams made
            // earlier keep tracks bound to a source that has already been disposed.
            if (mAudioSource != null) {
                mAudioSource.dispose();
            }
            mAudioSource = mFactory.createAudioSource(audioConstraints);
            // The audio track id equals streamId, and each call replaces mAudioSource after
            // disposing the previous one.
            AudioTrack audioTrack = mFactory.createAudioTrack(streamId, mAudioSource);

            if (audioTrack != null) {

                audioTrack.setEnabled(true);
                mediaStream.addTrack(audioTrack);
            } else {
                AMRTCLogger.error(TAG, " create audio track failed");
            }

        }

        if (hasVideo) {
            // The video track id is streamId with "v" appended; for example, "cam1" gives "cam1v",
            // which keeps it distinct from the audio track id "cam1".
            VideoTrack videoTrack = createVideoTrackWithTrackId(String.format("%sv", streamId),
                    useBackCamera, width, height, useBeauty, fps, cameraEventsHandler);
            if (videoTrack != null) {
                mediaStream.addTrack(videoTrack);
            } else {
                AMRTCLogger.error(TAG, " create video track failed");
            }

        }

        return mediaStream;
    }

    /**
     * Returns true straight away, because opening the file happens later on the executor; if
     * opening fails, that failure is only logged.
     */
    public boolean startAecDump(final String filePath, final int limitFileSize) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ParcelFileDescriptor fileDescriptor =
                            ParcelFileDescriptor.open(new File(filePath),
                                    ParcelFileDescriptor.MODE_READ_WRITE |
                                            ParcelFileDescriptor.MODE_CREATE |
                                            ParcelFileDescriptor.MODE_TRUNCATE);
                    // detachFd hands the raw descriptor to the native call, and the
                    // ParcelFileDescriptor no longer closes it.
                    mFactory.startAecDump(fileDescriptor.detachFd(), limitFileSize);
                } catch (IOException e) {
                    AMRTCLogger.error(TAG, "Can not open aecdump file", e);
                }
            }
        });
        return true;
    }

    /**
     * Queued after any pending startAecDump, so a start followed by a stop run in that order.
     */
    public void stopAecDump() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mFactory.stopAecDump();
            }
        });
    }

    public void startPlayAudio(String filePath) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void webrtcFileStop() {

    }

    /**
     * The teardown is queued behind any pending executor work, and each step checks for null
     * before disposing.
     */
    public void release() {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (mAudioSource != null) {
                    mAudioSource.dispose();
                    mAudioSource = null;
                }
                // Passing true disposes the capturer and clears it, so the next video track has to
                // build a new one.
                stopCameraCapture(true);
                mCameraEnumerator = null;
                if (mVideoSource != null) {
                    mVideoSource.dispose();
                    mVideoSource = null;
                }
                // Clearing the config means createVideoTrackWithTrackId cannot create a new
                // capturer until init is called again.
                mConnectionConfig = null;

                if (mFactory != null) {
                    mFactory.dispose();
                    mFactory = null;
                }
                if (mAudioDeviceModule != null) {
                    mAudioDeviceModule.release();
                    mAudioDeviceModule = null;
                }
                if (mCallSessionFileRotatingLogSink!=null) {
                    mCallSessionFileRotatingLogSink.dispose();
                    mCallSessionFileRotatingLogSink = null;
                }
                // The internal tracer was enabled by both init paths, so it is shut down
                // unconditionally.
                PeerConnectionFactory.shutdownInternalTracer();
                if (MediaConfigureParamters.webrtcSlsLogEnabled()) {
                    PeerConnectionFactory.stopAccumulatedLoggable();
                }
            }
        });
        // shutdown does not cancel the task just submitted; it still runs, and the field is
        // cleared on the caller's thread, so init is needed before any executor-based method can
        // be used again.
        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    /**
     * True only while a capturer exists and its last start was not followed by a stop.
     */
    public boolean isCameraOpen() {
        return mVideoCapturer != null && mIsCameraOpen;
    }

    /**
     * 获取当前视频输入设备的索引
     */
    public int getCurrentVideoInputIndex() {
        // Returns -1 when the capturer is not a camera capturer, when no enumerator exists, or
        // when its current name is not in the enumerator's list.
        int index = -1;
        if (mVideoCapturer instanceof CameraVideoCapturer && mCameraEnumerator != null) {
            CameraVideoCapturer capturer = (CameraVideoCapturer) mVideoCapturer;
            String curentDeviceName = capturer.getCameraName();
            String[] cameraDeviceNames = mCameraEnumerator.getDeviceNames();
            index = Arrays.asList(cameraDeviceNames).indexOf(curentDeviceName);
        }

        return index;
    }

    /**
     * An index of -1 skips the name lookup, so the capturer switches to its next camera.
     */
    public void changeVideoInputDevice(@Nullable SwitchDeviceCallBack callBack) {
        changeVideoInputDevice(-1, callBack);
    }
    /**
     * 切换相机设备
     */
    public void changeVideoInputDevice(@Nullable int deviceIndex, @Nullable SwitchDeviceCallBack callBack) {
        // Runs on the executor, and the result comes back through the callback via
        // CameraSwitchHandlerDelegate; a missing or non-camera capturer only logs, and the
        // callback is not called.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mVideoCapturer == null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("warnMsg", "switch camera failed video capture is null");
                    AMRTCLogger.event(TAG, "switchVideoDeviceWarn", params);
                    AMRTCLogger.warn(TAG, "switch camera failed video capture is null");
                    return;
                }
                if (mVideoCapturer instanceof CameraVideoCapturer) {
                    CameraVideoCapturer capturer = (CameraVideoCapturer) mVideoCapturer;

                    //找到要切换的设备名称
                    String toSwitchDeviceName = null;
                    CameraEnumerator enumerator = mCameraEnumerator;
                    // The index wraps with a modulo; for example, with 3 devices an index of 4
                    // selects deviceList[1], while any negative index leaves the name null.
                    if (deviceIndex >= 0 && null != enumerator) {
                        String[] deviceList = mCameraEnumerator.getDeviceNames();
                        if (deviceList != null && deviceList.length > 0) {
                            toSwitchDeviceName = deviceList[deviceIndex % deviceList.length];
                        }
                    }
                    String previousCameraName = capturer.getCameraName();
                    // With no resolved name, switchCamera() without a name lets the capturer pick
                    // the next device itself.
                    if (TextUtils.isEmpty(toSwitchDeviceName)) {
                        //没有具体设备名称，执行切换到另一个相机
                        capturer.switchCamera(new CameraSwitchHandlerDelegate(
                                previousCameraName,
                                capturer,
                                mCameraEnumerator,
                                callBack));
                    } else {
                        //有具体设备名称，切换到该名称的设备
                        capturer.switchCamera(toSwitchDeviceName, new CameraSwitchHandlerDelegate(
                                previousCameraName,
                                capturer,
                                mCameraEnumerator,
                                callBack));
                    }
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("warnMsg", "switch camera failed, video capture not camera capturer");
                    AMRTCLogger.event(TAG, "switchVideoDeviceWarn", params);
                }

            }
        });


    }

    /**
     * 切换麦克风设备
     */
    public void changeAudioInputDevice(String deviceId) {

    }

    /**
     * 切换扬声器输出设备
     */
    public void changeAudioOutputDevice(String deviceId) {

    }

    /**
     * mFactory is checked on the caller's thread and again inside the task, because a release
     * queued in between may clear it before the task runs.
     */
    public void setConfigIntVar(final int key, final int value) {
        if (mFactory != null) {
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    if (mFactory != null) {
                        AMRTCLogger.debug(TAG, "setConfigIntVar key:" + key + " value:" + value);
                        mFactory.setConfigVar(key, value);
                    }
                }
            });
        }

    }

    public void setBeautyConfig(boolean isOpen) {

    }

    public String getComputerModel() {
        return "";
    }

    /**
     * Needs an initialised factory; all arguments are passed straight through.
     */
    public PeerConnection createPeerConnectionWithConfiguration(
            PeerConnection.RTCConfiguration rtcConfig,
            MediaConstraints mediaConstraints,
            PeerConnection.Observer observer) {
        return mFactory.createPeerConnection(rtcConfig, mediaConstraints, observer);
    }

    public int getConfigIntVar(int key) {
        return 0;
    }

    /**
     * Reuses the existing capturer when there is one; in that case useBackCamera and
     * cameraEventsHandler are ignored and only the format changes. beautyFlag is not read.
     */
    public VideoTrack createVideoTrackWithTrackId(
            String streamId,
            boolean useBackCamera,
            int width,
            int height,
            boolean beautyFlag,
            int fps,
            CameraVideoCapturer.CameraEventsHandler cameraEventsHandler) {
        // Creating a new capturer needs mConnectionConfig, which is set by init and cleared by
        // release.
        if (mVideoCapturer == null) {
            //创建新的videoCapture
            mVideoCapturer = createVideoCapture(mConnectionConfig.getContext(),
                    useBackCamera, cameraEventsHandler);
        } else {
            // An already-running capturer is stopped before its source is replaced, and it is
            // restarted below with the new format.
            try {
                mVideoCapturer.stopCapture();
            } catch (InterruptedException e) {
                AMRTCLogger.error(TAG, "stop capture failed");
            }
        }


        if (mVideoCapturer == null) {
            AMRTCLogger.error(TAG, "create video  capture failed");
            return null;
        }

        // Each call creates a new video source and replaces mVideoSource after disposing the
        // previous one.
        if (mVideoSource != null) {
            mVideoSource.dispose();
        }
        mVideoSource = mFactory.createVideoSource(mVideoCapturer);
        // Frames from the capturer are adapted to the requested width, height and fps before they
        // reach the track.
        mVideoSource.adaptOutputFormat(width, height, fps);
        // Stored so that a later startCameraCapture restarts at the same format.
        mWidth = width;
        mHeight = height;
        mFps = fps;
        // Capture starts before the track exists, and it is the new source that receives the
        // frames.
        startCameraCapture();
        VideoTrack localVideoTrack = mFactory.createVideoTrack(streamId,
                mVideoSource);
        localVideoTrack.setEnabled(true);
        return localVideoTrack;
    }

    /**
     * Camera2 is used only when the device supports it and the config asks for texture capture;
     * otherwise Camera1 is created with the texture flag.
     */
    private VideoCapturer createVideoCapture(Context context, boolean useBackCamera,
                                             CameraVideoCapturer.CameraEventsHandler cameraEventsHandler) {
        VideoCapturer videoCapturer = null;
        if (Camera2Enumerator.isSupported(context) && mConnectionConfig.isCaptureToTexture()) {
            // The enumerator is kept when its type already matches and replaced when the chosen
            // API changes, so device-name lookups use the same API as the capturer.
            if (mCameraEnumerator == null || !(mCameraEnumerator instanceof Camera2Enumerator)) {
                mCameraEnumerator = new Camera2Enumerator(context);
            }
            videoCapturer = createCameraCapture(mCameraEnumerator, useBackCamera, cameraEventsHandler);

        } else {
            if (mCameraEnumerator == null || !(mCameraEnumerator instanceof Camera1Enumerator)) {
                mCameraEnumerator = new Camera1Enumerator(mConnectionConfig.isCaptureToTexture());
            }
            videoCapturer = createCameraCapture(mCameraEnumerator, useBackCamera, cameraEventsHandler);
        }


        return videoCapturer;
    }


    /**
     * Returns the first capturer the enumerator manages to create, trying preferred-facing devices
     * first in list order; it returns null if there are no devices or every creation returns null.
     */
    private VideoCapturer createCameraCapture(CameraEnumerator enumerator, boolean useBackCamera,
                                              final CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        final String[] deviceNames = enumerator.getDeviceNames();

        AMRTCLogger.debug(TAG, "Looking for  cameras");
        // For example, with devices [front0, back1, back2], the back path tries back1, then back2,
        // then front0.
        if (useBackCamera) {
            for (String deviceName : deviceNames) {

                if (enumerator.isBackFacing(deviceName)) {
                    AMRTCLogger.debug(TAG, "Creating back facing camera capturer.");
                    CameraVideoCapturer videoCapture = enumerator.createCapturer(deviceName, eventsHandler);
                    if (videoCapture != null) {
                        return videoCapture;
                    }
                }
            }
            AMRTCLogger.debug(TAG, "Looking for other cameras.");
            for (String deviceName : deviceNames) {
                if (!enumerator.isBackFacing(deviceName)) {
                    AMRTCLogger.debug(TAG, "Creating other camera capturer.");
                    CameraVideoCapturer videoCapture = enumerator.createCapturer(deviceName, eventsHandler);
                    if (videoCapture != null) {
                        return videoCapture;
                    }
                }
            }
        } else {

            // The front path mirrors it: front-facing devices first, then every device that is not
            // front-facing.
            for (String deviceName : deviceNames) {

                if (enumerator.isFrontFacing(deviceName)) {
                    AMRTCLogger.debug(TAG, "Creating front facing camera capturer.");
                    CameraVideoCapturer videoCapture = enumerator.createCapturer(deviceName, eventsHandler);
                    if (videoCapture != null) {
                        return videoCapture;
                    }
                }
            }
            AMRTCLogger.debug(TAG, "Looking for other cameras.");
            for (String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    AMRTCLogger.debug(TAG, "Creating other camera capturer.");
                    CameraVideoCapturer videoCapture = enumerator.createCapturer(deviceName, eventsHandler);
                    if (videoCapture != null) {
                        return videoCapture;
                    }
                }
            }

        }
        return null;
    }


    /**
     * index is the position of the camera in the enumerator's device list, or -1 when the name
     * cannot be found.
     */
    public interface SwitchDeviceCallBack {
        //当切换设备完成时讲调用此函数。true表示切换成功
        public void onDeviceSwitchCompleted(boolean result, int index, String msg);
    }


    /**
     * Turns the capturer's switch result into an event log entry and a SwitchDeviceCallBack call
     * that carries the camera's index.
     */
    static class CameraSwitchHandlerDelegate implements
            CameraVideoCapturer.CameraSwitchHandler {

        private String previousCameraName;
        /**
         * Enumerator, capturer and callback are held weakly, so a pending switch does not keep
         * them reachable; if they have been collected, names become null, the index becomes -1 and
         * the callback is skipped.
         */
        private WeakReference<CameraEnumerator> cameraEnumerator;
        private WeakReference<CameraVideoCapturer> capturerInstance;
        private WeakReference<SwitchDeviceCallBack> callBackDelegate = null;

        public CameraSwitchHandlerDelegate(String previousCameraName,
                                           CameraVideoCapturer videoCapturerInstance,
                                           CameraEnumerator cameraEnumerator,
                                           SwitchDeviceCallBack callback) {
            this.previousCameraName = previousCameraName;
            this.cameraEnumerator = new WeakReference<>(cameraEnumerator);
            this.capturerInstance = new WeakReference<>(videoCapturerInstance);
            // A null callback leaves callBackDelegate null, and both handlers check for that
            // before calling it.
            if (null != callback) {
                callBackDelegate = new WeakReference<>(callback);
            }
        }

        /**
         * Reports success with the index of the name read back from the capturer; the
         * newCameraName parameter is not used.
         */
        @Override
        public void onCameraSwitchDone(boolean isFrontCamera, String newCameraName) {
            AMRTCLogger.info(TAG, "switch camera done " + isFrontCamera);
            CameraVideoCapturer videoInstance = this.capturerInstance.get();
            String afterDecviceName = null;
            if (videoInstance != null) {
                afterDecviceName = videoInstance.getCameraName();
            }
            Map<String, String> params = new HashMap<>();
            params.put("before", previousCameraName);
            params.put("after", afterDecviceName);
            AMRTCLogger.event(TAG, "switchVideoDevice", params);

            SwitchDeviceCallBack callback = null == callBackDelegate ? null : callBackDelegate.get();
            if (null != callback) {
                callback.onDeviceSwitchCompleted(true, mapCameraIndex(afterDecviceName), null);
            }
        }


        /**
         * Reports failure with the error message and the index of the camera the capturer still
         * reports after the failed switch.
         */
        @Override
        public void onCameraSwitchError(String errorMessage) {
            AMRTCLogger.error(TAG, "switch camera failed " + errorMessage);
            Map<String, String> params = new HashMap<>();
            params.put("warnMsg", errorMessage);

            AMRTCLogger.event(TAG, "switchVideoDeviceWarn", params);


            SwitchDeviceCallBack callback = null == callBackDelegate ? null : callBackDelegate.get();
            String currentDeviceName = null;
            CameraVideoCapturer capturer = this.capturerInstance.get();
            if (capturer != null) {

                currentDeviceName = capturer.getCameraName();
            }
            if (null != callback) {
                callback.onDeviceSwitchCompleted(false, mapCameraIndex(currentDeviceName), errorMessage);
            }
        }

        /**
         * 找到相机设备对应的index
         */
        private int mapCameraIndex(String deviceName) {
            // Linear search for the first exact name match; an empty name, a collected enumerator,
            // a null list or no match each give -1.
            int result = -1;
            if (null != cameraEnumerator && !TextUtils.isEmpty(deviceName)) {
                CameraEnumerator enumerator = cameraEnumerator.get();
                if (enumerator == null) {
                    return -1;
                }
                String[] deviceList = enumerator.getDeviceNames();
                if (null != deviceList) {
                    int i = 0;
                    for (String item : deviceList) {
                        if (TextUtils.equals(item, deviceName)) {
                            result = i;
                            return result;
                        }
                        ++i;
                    }
                }

            }

            return result;
        }
    }

}
