/*
 * Holds the recording screen's settings and turns them into recorder, project and clip-manager
 * configuration. Setters for lens facing, speed level, aspect ratio, device orientation,
 * self-timer, flash, tags and filter or beauty data update local fields. They then push derived
 * values out: output size into the Project through ProjectCompat, duration limits into the clip
 * manager, and effect changes into the Composition0 compositor. doVideoConfigurationChanged
 * recomputes the viewfinder size, output size and output transform whenever the preview input,
 * aspect ratio or device orientation changes. Recording runs beforeStartRecord, then
 * startRecording, which snapshots the current settings into a RecorderCreateInfo. The optional
 * Callback is told about each user-visible change.
 */
package com.taobao.taopai.business.record;

import android.hardware.Camera.CameraInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.CompositorBridge;
import com.taobao.taopai.business.module.capture.CatalogNavigation;
import com.taobao.taopai.business.paster.ArPasterManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.graphics.Matrix3;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Single;

/**
 * The CompositorBridge methods (filter index, filter, face beautifier and shaper) store their data
 * in the project and, where a compositor is set, tell it to reload.
 */
public class RecorderModel implements CompositorBridge {

    private static final String TAG = "RecorderModel";

    /**
     * Codes passed to Callback.onChange: the first by setActiveTagIndex, the second by setTagList.
     */
    public static final int WHAT_ACTIVE_TAG_CHANGED = 1;
    public static final int WHAT_TAG_LIST_CHANGED = 2;
    /**
     * Bounds of videoSpeedLevel; getVideoSpeed maps -2, -1, 0, 1 and 2 to S2, S1, 0, F1 and F2
     * respectively.
     */
    public static final int SPEED_LEVEL_MAX = 2;
    public static final int SPEED_LEVEL_MIN = -2;
    /**
     * Speed factors handed to the recorder and clip manager; the music module plays at the
     * reciprocal, so level 2 gives 3 and music at one third.
     */
    public static final float SPEED_LEVEL_S1 = 0.5f;
    public static final float SPEED_LEVEL_S2 = 0.33333334f;
    public static final float SPEED_LEVEL_0 = 1f;
    public static final float SPEED_LEVEL_F1 = 2f;
    public static final float SPEED_LEVEL_F2 = 3f;

    /**
     * setActiveTagIndex and setTagList call this listener without a null check, so it must be set
     * before tags are supplied; the other notifiers skip it when null.
     */
    public interface Callback {
        void onChange(RecorderModel sender, int what);

        void onFlashlightStateChanged(RecorderModel sender, boolean enabled);

        void onVideoSpeedChanged(RecorderModel sender);

        void onFilterChange(FilterRes1 res);

        void onRatioChange(int mode);

        void tochangeQna();

        void recordModeChange(int mode);
    }

    /**
     * Holds a CameraInfo facing constant; switchCameraLensFacing turns any value other than back
     * into back.
     */
    private int cameraLensFacing;
    //录制的视频时长
    private int maxDurationMillis;
    //录制的最小时长
    private int minDurationMillis;
    private ArPasterManager musicModule;
    /**
     * May be null; doVideoConfigurationChanged reads index 1 for mode 2, index 2 for mode 4 and
     * index 0 for mode 8 as a vertical shift, so a non-null array needs at least three entries.
     */
    private int[] mRatioPadding;
    /**
     * Changes are reported through Callback.recordModeChange only when the value actually differs.
     */
    private int recordMode;
    //自拍开启
    private boolean selfTimeOpen;
    //匹配条件的屏幕比例集合
    private ArrayList<Integer> ratioSupported;
    private int filterIndex;
    private boolean flashlightEnabled;
    /**
     * Zero means normal speed; setVideoSpeedLevel does not clamp, and out-of-range levels fall to
     * factor 1 in getVideoSpeed.
     */
    private int videoSpeedLevel;
    /**
     * Preview size as given to setInputVideo, before previewRotation is applied; the display
     * getters swap it for 90 and 270.
     */
    private int previewWidth = 720;
    private int previewHeight = 1280;
    private int previewRotation = 0;
    /**
     * Filled in place by setInputVideo, so the array reference stays the same for the object's
     * lifetime.
     */
    private final float[] previewTransform = new float[]
            {
                    1.0f, 0.0f, 0.0f,
                    0.0f, 1.0f, 0.0f,
                    0.0f, 0.0f, 1.0f,
            };
    /**
     * Ratio code read by doVideoConfigurationChanged: 2 is 1:1, 4 is 16:9, 8 is 3:4 and anything
     * else 9:16; the default 2 gives a square output.
     */
    private int videoAspectRatioMode = 2;
    /**
     * Degrees; only 90 and 270 are treated as landscape.
     */
    private int deviceOrientation;
    /**
     * Follows deviceOrientation only while auto-rotation is allowed, so it stays fixed once clips
     * exist or recording runs.
     */
    private int videoOutputRotation;
    private boolean autoRotate;
    /**
     * Rewritten in place by doVideoConfigurationChanged; getVideoOutputTransform hands out this
     * same array, and newRecorderCreateInfo copies it.
     */
    private final float[] videoOutputTransform = new float[]
            {
                    1.0f, 0.0f, 0.0f,
                    0.0f, 1.0f, 0.0f,
                    0.0f, 0.0f, 1.0f,
            };
    /**
     * Largest even-sized rectangle of the chosen ratio that fits inside the preview display size.
     */
    private int viewfinderWidth;
    private int viewfinderHeight;
    private boolean requestingPermission;
    private ArrayList<TagInfo> tags;
    /**
     * Stays -1 until setActiveTagIndex actually changes the project's active tag.
     */
    private int activeTagIndex = -1;

    private Composition0 compositor;
    /**
     * Uptime at which the recorder last entered state 1; read by getRecordingTimeMillis.
     */
    private long recordingStartMillis;

    /**
     * Copied from the params once, at construction.
     */
    private boolean forceQnaMode;

    public void setRecordMode(int recordMode) {
        if (this.recordMode != recordMode) {
            this.recordMode = recordMode;
            if (null != callback) {
                callback.recordModeChange(this.recordMode);
            }
        }
    }

    public int getRecordMode() {
        return recordMode;
    }

    public boolean forceQnaMode() {
        return forceQnaMode;
    }

    public void setSelfTimeOpen(boolean selfTimeOpen) {
        this.selfTimeOpen = selfTimeOpen;
    }

    public boolean isSelfTimeOpen() {
        return selfTimeOpen;
    }

    private final TaopaiParams params;
    private final AudioCaptureDevice audioCapture;
    private final DownloadableContentCache contentCache;
    private final CatalogNavigation stickerNavigation;
    private final TPClipManager clipManager;
    private final CompositionRecorder mediaRecorder;
    private final Project project;

    /**
     * project and mRatioPadding are assigned before doVideoConfigurationChanged runs, because it
     * writes the output size into the project and reads the padding. With the default 720x1280
     * preview at rotation 0 and mode 2, the project starts at 720x720.
     */
    @Inject
    public RecorderModel(
            TaopaiParams taopaiParams,
            AudioCaptureDevice audioCaptureDevice,
            TPClipManager clipManager,
            Project project,
            @Nullable int[] padding_mode,
            DownloadableContentCatalog downloadableContentCatalog,
            CompositionRecorder recorder) {
        params = taopaiParams;
        audioCapture = audioCaptureDevice;
        this.clipManager = clipManager;
        this.project = project;
        forceQnaMode = taopaiParams.isQnaTopic();
        mRatioPadding = padding_mode;

        doVideoConfigurationChanged();

        contentCache = downloadableContentCatalog.getCache();
        CategoryDirectory stickerRoot = downloadableContentCatalog.getStickerDirectory();
        // The sticker directory is asked to load before the navigation that browses it is built.
        stickerRoot.loadContent();
        stickerNavigation = new CatalogNavigation(downloadableContentCatalog, stickerRoot);

        //录制
        this.mediaRecorder = recorder;
        this.mediaRecorder.setAudioSource(audioCaptureDevice.getAudioSource());
        // The state listener records when recording begins, so the elapsed time can be measured.
        this.mediaRecorder.setOnStateChangedCallback(this::onRecorderStateChanged);

    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return this.callback;
    }

    public void setCameraLensFacing(int facing) {
        this.cameraLensFacing = facing;
    }

    public int getCameraLensFacing() {
        return cameraLensFacing;
    }

    public void switchCameraLensFacing() {
        if (cameraLensFacing == CameraInfo.CAMERA_FACING_BACK) {
            cameraLensFacing = CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraLensFacing = CameraInfo.CAMERA_FACING_BACK;
        }
    }

    public AudioCaptureDevice getAudioCapture() {
        return audioCapture;
    }

    private SelfTimerBinding bindingSelfTimer;
    /**
     * Starting value of the countdown; each countdown() call lowers it by one.
     */
    private int selfTimerDelay = 3;
    private int selfTimerCountdown = 0;

    public void setSelfTimerBinding(SelfTimerBinding binding) {
        this.bindingSelfTimer = binding;
    }

    public void setMusicModule(ArPasterManager musicModule) {
        this.musicModule = musicModule;
    }

    //闪光灯
    public boolean setFlashlightEnabled(boolean value) {
        if (flashlightEnabled == value) {
            return false;
        }
        flashlightEnabled = value;
        if (null != callback) {
            callback.onFlashlightStateChanged(this, value);
        }
        return true;
    }

    public boolean isFlashlightEnabled() {
        return flashlightEnabled;
    }

    public int getCountdown() {
        return selfTimerCountdown;
    }

    /**
     * Does nothing while a countdown is running; bindingSelfTimer must be set before this is
     * called.
     */
    public void startSelfTimer() {
        if (!isSelfTimerActive()) {
            selfTimerCountdown = selfTimerDelay;
            bindingSelfTimer.onSelfTimerStart(selfTimerCountdown);
        }
    }

    private void cancelSelfTimer() {
        selfTimerCountdown = 0;
        bindingSelfTimer.onSelfTimerStop();
    }

    /**
     * The caller drives the ticks. From 3, successive calls report 2 and 1, then the third call
     * signals ready and stop. Calls after that do nothing until the timer is restarted.
     */
    public void countdown() {
        if (0 < selfTimerCountdown) {
            --selfTimerCountdown;

            if (0 < selfTimerCountdown) {
                bindingSelfTimer.onSelfTimerCountdown(selfTimerCountdown);
            } else {
                bindingSelfTimer.onSelfTimerReady();
                bindingSelfTimer.onSelfTimerStop();
            }
        }
    }

    public void cancelSelfTimerIfActive() {
        if (isSelfTimerActive()) {
            cancelSelfTimer();
        }
    }

    public boolean isSelfTimerActive() {
        return 0 < selfTimerCountdown;
    }

    @Inject
    public void setCompositor(@NonNull Composition0 compositor) {
        this.compositor = compositor;
    }

    /**
     * The sticker is stored in the project first so the compositor, if set, reads the new one when
     * notified.
     */
    public void setStickerRes(PasterItemBean pasterInfo, StickerDocument1 res) {
        ProjectCompat.setRecorderSticker(project, pasterInfo, res);

        if (null != compositor) {
            compositor.notifyStickerChanged(project);
        }
    }

    /**
     * A missing clip manager counts as empty.
     */
    public boolean isClipsEmpty() {
        return null == clipManager || clipManager.isEmpty();
    }

    /**
     * Audio is reconfigured before realize so capture starts with the project's sample rate. The
     * music speed is reapplied, and the flash is forced off, which notifies the callback only if
     * it was on.
     */
    public void onResume() {
        onAudioConfigurationChange();

        onSpeedChanged();

        if (null != audioCapture) {
            audioCapture.realize();
        }

        setFlashlightEnabled(false);
    }

    public void setVideoSpeedLevel(int level) {
        if (videoSpeedLevel != level) {
            videoSpeedLevel = level;
            onVideoSpeedLevelChanged(level);
        }
    }

    @IntRange(from = SPEED_LEVEL_MIN, to = SPEED_LEVEL_MAX)
    public int getVideoSpeedLevel() {
        return videoSpeedLevel;
    }

    public boolean isSpeedChanged() {
        return 0 != videoSpeedLevel;
    }

    /**
     * Example: level -2 gives 0.33333334, level 1 gives 2; unknown levels fall to 1.
     */
    public float getVideoSpeed() {
        float dilation;
        switch (videoSpeedLevel) {
            case SPEED_LEVEL_MIN:
                dilation = SPEED_LEVEL_S2;
                break;
            case SPEED_LEVEL_MIN + 1:
                dilation = SPEED_LEVEL_S1;
                break;
            case 0:
            default:
                dilation = SPEED_LEVEL_0;
                break;
            case SPEED_LEVEL_MAX - 1:
                dilation = SPEED_LEVEL_F1;
                break;
            case SPEED_LEVEL_MAX:
                dilation = SPEED_LEVEL_F2;
                break;
        }
        return dilation;
    }

    public void setMaxDurationS(int max) {
        // Seconds are converted to milliseconds; like setMaxDurationMillis, this does not reach
        // the clip manager until commit or a speed change.
        maxDurationMillis = max * 1000;
    }

    public void setMaxDurationMillis(int millis) {
        maxDurationMillis = millis;
    }

    /**
     * Seconds as a float, e.g. 15000 ms gives 15.0.
     */
    public float getMaxTimelineDuration() {
        return maxDurationMillis / 1000f;
    }

    public void setMinDurationMillis(int millis) {
        minDurationMillis = millis;
    }

    public int getMinRecordDurationMillis() {
        return minDurationMillis;
    }

    /**
     * Scales the minimum duration by the speed factor, rounding up when fast and down when slow.
     * With a 2000 ms minimum, level 2 gives 6000, level -1 gives 1000 and level -2 gives
     * floor(666.67) = 666.
     */
    public int getMinClipDurationMillis() {
        float clipSpeed = getVideoSpeed();

        if (clipSpeed > 1) {
            return (int) Math.ceil(minDurationMillis * clipSpeed);
        } else {
            return (int) Math.floor(minDurationMillis * clipSpeed);
        }
    }

    /**
     * Each call asks for a new capture file path. Without an active audio format it falls back to
     * mono at the project's sample rate and reports that to the tracker. Output size comes from
     * the project and input size from the rotated preview size.
     */
    private RecorderCreateInfo newRecorderCreateInfo() {
        RecorderCreateInfo payload = new RecorderCreateInfo();
        payload.path = ProjectCompat.newCaptureFilePath(project).getAbsolutePath();

        MediaFormat audioFormat = audioCapture.getActiveFormat();
        if (null != audioFormat) {
            payload.audioChannels = MediaFormatSupport.getAudioChannelCount(audioFormat);
            payload.audioSampleRate = MediaFormatSupport.getAudioSampleRate(audioFormat);
        } else {
            payload.audioChannels = 1;
            payload.audioSampleRate = project.getAudioSampleRate();
            RecordPageTracker.TRACKER.onAudioCaptureNotReady();
        }

        payload.videoWidth = getVideoOutputWidth();
        payload.videoHeight = getVideoOutputHeight();
        payload.videoInputWidth = getPreviewDisplayWidth();
        payload.videoInputHeight = getPreviewDisplayHeight();

        {
            // The transform is copied, so later recomputation does not alter a payload already
            // handed to the recorder; videoOutputTransform must hold at least as many elements as
            // payload.videoTransform.
            System.arraycopy(getVideoOutputTransform(), 0, payload.videoTransform, 0, payload.videoTransform.length);
        }

        payload.speed = this.getVideoSpeed();

        return payload;
    }

    /**
     * Pushes the duration limits to the clip manager; needed after the duration setters, which
     * only store values.
     */
    public void commit() {
        doUpdateRecordDuration();
    }

    /**
     * Duration limits are updated before listeners hear of the new speed, then the music playback
     * rate follows.
     */
    private void onVideoSpeedLevelChanged(int videoSpeedLevel) {

        doUpdateRecordDuration();

        if (null != callback) {
            callback.onVideoSpeedChanged(this);
        }

        onSpeedChanged();
    }

    /**
     * The max duration makes a round trip through seconds, e.g. 15000 ms becomes 15.0f and then
     * 15000 again, and is sent with the speed factor.
     */
    private void doUpdateRecordDuration() {
        float maxDur = getMaxTimelineDuration();
        float videoSpeed = getVideoSpeed();
        int minDur = getMinClipDurationMillis();

        if (null != clipManager) {
            clipManager.setMinClipRecordTime(minDur);
            clipManager.setMaxTimelineDuration((int) (maxDur * 1000), videoSpeed);
        }
    }

    /**
     * Requests mono raw audio at the project's sample rate with preset 0; the channel mask and PCM
     * encoding values are passed as they stand.
     */
    private void onAudioConfigurationChange() {
        if (null != audioCapture) {
            int sampleRate = project.getAudioSampleRate();
            int sampleFormat = 2;
            int layout = 16;
            int channelCount = 1;
            int preset = 0;

            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, sampleRate, channelCount);
            format.setInteger(MediaFormat.KEY_CHANNEL_MASK, layout);
            format.setInteger("pcm-encoding", sampleFormat);

            audioCapture.configure(preset, format);
        }
    }

    public void onAudioConfigured(AudioCaptureDevice source, MediaFormat format) {

    }

    /**
     * Music plays at the reciprocal of the video speed, e.g. speed 2 plays music at 0.5; nothing
     * happens before setMusicModule.
     */
    private void onSpeedChanged() {
        if (null != this.musicModule) {
            float speedFactor = getVideoSpeed();
            this.musicModule.setPlaybackSpeed(1.0f / speedFactor);
        }
    }

    /**
     * True for recorder state codes 1 and 3; isRecorderBusy also counts 2, and isRecorderReady
     * accepts only 0.
     */
    public boolean isRecording() {
        if (null != mediaRecorder) {
            switch (mediaRecorder.getState()) {
                case 1:
                case 3:
                    return true;
            }
        }
        return false;
    }

    public boolean isRecorderBusy() {
        if (null != mediaRecorder) {
            switch (mediaRecorder.getState()) {
                case 1:
                case 2:
                case 3:
                    return true;
            }
        }
        return false;
    }

    public boolean isRecorderReady() {
        if (null != mediaRecorder) {
            switch (mediaRecorder.getState()) {
                case 0:
                    return true;
            }
        }
        return false;
    }

    /**
     * Elapsed uptime since the recorder entered state 1; zero in any other state or without a
     * recorder.
     */
    public long getRecordingTimeMillis() {
        if (null == mediaRecorder || mediaRecorder.getState() != 1) {
            return 0;
        }

        return SystemClock.uptimeMillis() - recordingStartMillis;
    }

    /**
     * Runs on each recorder state change and reads the state from mediaRecorder rather than from
     * the event; only entering state 1 resets the start time.
     */
    private void onRecorderStateChanged(MediaRecorder2 source, Void payload) {
        final int state = mediaRecorder.getState();

        if (1 == state) {
            recordingStartMillis = SystemClock.uptimeMillis();
        }
    }

    @Inject
    public void setVideoSource(VideoOutputExtension videoSource) {
        mediaRecorder.setVideoSource(videoSource);
    }

    /**
     * Returns true only when a recorder exists and is in state 0.
     */
    public boolean beforeStartRecord() {
        if (null != audioCapture) {
            if (!audioCapture.isConfigured()) {
            }
        }

        if (null == mediaRecorder) {
            Log.e(TAG, "missing the recorder instance");
            return false;
        }

        final int state = mediaRecorder.getState();
        if (0 != state) {
            Log.fe(TAG, "the recorder is not ready to start: %d", state);
            return false;
        }

        return true;
    }

    /**
     * Does not check the recorder state itself; beforeStartRecord does. The payload is built first
     * so the clip manager gets the same file path. If start throws, the clip manager is not told
     * and false is returned.
     */
    public boolean startRecording() {
        RecorderCreateInfo payload = newRecorderCreateInfo();

        try {
            mediaRecorder.start(payload);
        } catch (Exception ex) {
            Log.e(TAG, "failed to start recorder", ex);
            return false;
        }

        float speed = getVideoSpeed();
        clipManager.onRecordStarted(payload.path, speed);

        return true;
    }

    public void stopRecording() {
        mediaRecorder.stop();
    }

    public void onPause() {
        if (null != audioCapture) {
            audioCapture.unrealize();
        }
    }

    /**
     * Closes audio capture and cancels whatever the sticker navigation is currently doing.
     */
    public void onDestroy() {
        if (null != audioCapture) {
            audioCapture.close();
        }
        stickerNavigation.getCurrent().cancel();
    }

    /**
     * The input size written to the project here is replaced by the computed output size in
     * doVideoConfigurationChanged; transform must have at least nine elements.
     */
    public void setInputVideo(int inputWidth, int inputHeight, int rotation, float[] transform) {
        ProjectCompat.setVideoSize(project, inputWidth, inputHeight);
        previewWidth = inputWidth;
        previewHeight = inputHeight;

        previewRotation = rotation;

        System.arraycopy(transform, 0, previewTransform, 0, previewTransform.length);

        doVideoConfigurationChanged();
    }

    /**
     * Recomputes only on a real change; firstTiem suppresses the callback so an initial setup does
     * not look like a user choice.
     */
    public void setVideoAspectRatioMode(int aspectRatioMode, boolean firstTiem) {
        if (videoAspectRatioMode != aspectRatioMode) {
            videoAspectRatioMode = aspectRatioMode;
            doVideoConfigurationChanged();
            if (!firstTiem && null != callback) {
                callback.onRatioChange(aspectRatioMode);
            }
        }
    }

    /**
     * Cycles through ratioSupported with wrap-around: with [2, 4, 8] and current 8, index 2 + 1 =
     * 3 mod 3 = 0 gives 2. An empty list or a current mode not in it returns the current mode.
     */
    public int getNextRatioMode() {
        if (null == ratioSupported || ratioSupported.size() < 1) {
            return videoAspectRatioMode;
        }
        int nextModeIndex = 0;
        int size = ratioSupported.size();
        int cur = videoAspectRatioMode;
        for (int i = 0; i < size; i++) {
            if (ratioSupported.get(i) == cur) {
                nextModeIndex = i + 1;
                nextModeIndex %= size;
                return ratioSupported.get(nextModeIndex);
            }
        }
        return cur;
    }

    public void setRatioSupported(ArrayList<Integer> supported) {
        this.ratioSupported = supported;
    }

    public ArrayList<Integer> getRatioSupported() {
        return ratioSupported;
    }

    /**
     * Once the clip manager has recorded progress, the ratio is treated as fixed.
     */
    public boolean isAspectRatioModeLocked() {
        return clipManager.hasProgress();
    }

    public int getVideoAspectRatioMode() {
        return videoAspectRatioMode;
    }

    /**
     * Only mode 4, the 16:9 ratio, counts as landscape.
     */
    public boolean isVideoLandscape() {
        boolean isLandscape;
        switch (videoAspectRatioMode) {
            case 4:
                isLandscape = true;
                break;
            default:
                isLandscape = false;
                break;
        }
        return isLandscape;
    }

    /**
     * Always stores the orientation, but returns true only when it changed and auto-rotation is
     * allowed, which is the only case where the output is recomputed.
     */
    public boolean setDeviceOrientation(int orientation) {
        if (deviceOrientation != orientation) {
            deviceOrientation = orientation;

            if (!isAutoRotateDisabled()) {
                doVideoConfigurationChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * With auto-rotation off, the decision comes from the fixed output rotation; otherwise a
     * landscape ratio must meet a landscape device.
     */
    public boolean isPortraitToLandscapeMode() {
        boolean isSwap;

        if (isAutoRotateDisabled()) {
            isSwap = 90 == videoOutputRotation || 270 == videoOutputRotation;
        } else {
            isSwap = isVideoLandscape() && isDeviceLandscape();
        }

        return isSwap;
    }

    public boolean isDeviceLandscape() {
        return 90 == deviceOrientation || 270 == deviceOrientation;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    /**
     * Auto-rotation applies only when enabled, with no clips, while not recording, and in the 16:9
     * mode.
     */
    public boolean isAutoRotateDisabled() {
        return !autoRotate || !clipManager.isEmpty() || isRecording() || !isVideoLandscape();
    }

    /**
     * Derives the viewfinder, the output size and the output transform from the preview display
     * size, the ratio mode, the output rotation and the padding, and writes the size into the
     * project.
     */
    private void doVideoConfigurationChanged() {
        if (!isAutoRotateDisabled()) {
            videoOutputRotation = deviceOrientation;
        }

        int transformWidth = getPreviewDisplayWidth(), transformHeight = getPreviewDisplayHeight();
        int w, h;

        // Width and height terms of the ratio for the current mode.
        switch (videoAspectRatioMode) {
            case 2:
                w = 1;
                h = 1;
                break;
            case 4:
                w = 16;
                h = 9;
                break;
            case 8:
                w = 3;
                h = 4;
                break;
            default:
                w = 9;
                h = 16;
                break;
        }

        // A 90 or 270 output rotation swaps the ratio, so mode 4 becomes 9:16.
        if (90 == videoOutputRotation || 270 == videoOutputRotation) {
            int temp = w;
            w = h;
            h = temp;
        }

        // Fits the ratio inside the display by comparing cross products. For 720x1280 and 16:9,
        // 6480 < 20480, so width stays 720 and height is 720*9/16 = 405.
        if (transformWidth * h < transformHeight * w) {
            viewfinderWidth = transformWidth;
            viewfinderHeight = transformWidth * h / w;
        } else {
            viewfinderHeight = transformHeight;
            viewfinderWidth = transformHeight * w / h;
        }
        // Rounds both sides down to even, so 405 becomes 404.
        viewfinderWidth = viewfinderWidth / 2 * 2;
        viewfinderHeight = viewfinderHeight / 2 * 2;
        int out_x, out_y;
        // The output rotates the viewfinder back. Mode 4 at rotation 90 gives a 720x1280
        // viewfinder (11520 is not less than 11520) and a 1280x720 output.
        switch (videoOutputRotation) {
            case 90:
            case 270:
                out_x = viewfinderHeight;
                out_y = viewfinderWidth;
                break;
            case 0:
            case 180:
            default:
                out_x = viewfinderWidth;
                out_y = viewfinderHeight;
                break;
        }

        // getVideoOutputWidth and getVideoOutputHeight read this size back from the project.
        ProjectCompat.setVideoSize(project, out_x, out_y);

        // Modes without a padding entry keep a zero shift.
        int shift_v = 0;
        if (null != mRatioPadding) {
            switch (getVideoAspectRatioMode()) {
                case 2:
                    shift_v = mRatioPadding[1];
                    break;
                case 4:
                    shift_v = mRatioPadding[2];
                    break;
                case 8:
                    shift_v = mRatioPadding[0];
                    break;
            }

        }
        // Moves the display centre, shifted by half the padding, to the origin. It then rotates by
        // videoOutputRotation degrees and moves back by half the output width and height. All
        // divisions are integer ones, so odd sizes lose half a pixel.
        Matrix3.setTranslate(-transformWidth / 2, (-transformHeight + shift_v) / 2, videoOutputTransform);

        // The rotation pivots on the origin because the first translate has already centred the
        // image there.
        final float Z_AXIS_PIVOT = 0.0f;
        switch (videoOutputRotation) {
            case 0:
                break;
            default:
                Matrix3.postRotateZ(videoOutputTransform, Z_AXIS_PIVOT, Z_AXIS_PIVOT,
                        (float) (Math.PI * videoOutputRotation / 180.0), videoOutputTransform);
                break;
        }

        // Moves the rotated image so its centre sits at the middle of the output frame.
        Matrix3.postTranslate(videoOutputTransform, out_x / 2, out_y / 2, videoOutputTransform);
    }

    /**
     * Returns the live array, which later configuration changes overwrite.
     */
    public float[] getVideoOutputTransform() {
        return videoOutputTransform;
    }

    public int getViewfinderWidth() {
        return viewfinderWidth;
    }

    public int getViewfinderHeight() {
        return viewfinderHeight;
    }

    public int getVideoOutputWidth() {
        return project.getWidth();
    }

    public int getVideoOutputHeight() {
        return project.getHeight();
    }

    /**
     * Swaps width and height for a 90 or 270 preview rotation, e.g. a 1280x720 camera frame at 90
     * gives a display width of 720.
     */
    public int getPreviewDisplayWidth() {
        int displayWidth;
        switch (previewRotation) {
            case 90:
            case 270:
                displayWidth = previewHeight;
                break;
            case 0:
            case 180:
            default:
                displayWidth = previewWidth;
        }
        return displayWidth;
    }

    public int getPreviewDisplayHeight() {
        int displayHeight;
        switch (previewRotation) {
            case 90:
            case 270:
                displayHeight = previewWidth;
                break;
            case 0:
            case 180:
            default:
                displayHeight = previewHeight;
        }
        return displayHeight;
    }

    public boolean isRequestingPermission() {
        return requestingPermission;
    }

    public void setRequestingPermission(boolean requestingPermission) {
        this.requestingPermission = requestingPermission;
    }

    public TagInfo getActiveTag() {
        return ProjectCompat.getActiveTag(project);
    }

    public int getActiveTagIndex() {
        return activeTagIndex;
    }


    /**
     * tags must be set and index valid. Nothing changes, including activeTagIndex, when the tag at
     * index is already active in the project.
     */
    public void setActiveTagIndex(int index) {
        TagInfo activeTag = tags.get(index);

        if (!ProjectCompat.isActiveTag(project, activeTag)) {
            ProjectCompat.setActiveTag(project, activeTag);
            activeTagIndex = index;
            callback.onChange(this, WHAT_ACTIVE_TAG_CHANGED);
        }
    }

    public boolean isMissingTag() {
        return null == ProjectCompat.getActiveTag(project);
    }

    /**
     * Selects the first tag when the list is non-empty and always reports a list change
     * afterwards; a null list is not accepted.
     */
    public void setTagList(ArrayList<TagInfo> tags) {
        this.tags = tags;
        if (!this.tags.isEmpty()) {
            setActiveTagIndex(0);
        }
        callback.onChange(this, WHAT_TAG_LIST_CHANGED);
    }

    @Nullable
    public List<TagInfo> getTagList() {
        return this.tags;
    }

    @Override
    public int getFilterIndex() {
        return filterIndex;
    }

    @Override
    public void setFilterIndex(int index) {
        this.filterIndex = index;
    }

    /**
     * The project and compositor are updated first, then filterIndex follows res. The callback is
     * told even when res is null.
     */
    @Override
    public void setFilter(FilterRes1 res) {
        if (null != project) {
            ProjectCompat.setRecorderFilter(project, res);
            if (null != compositor) {
                compositor.notifyFilterChanged(project);
            }
        }

        if (null != res) {
            filterIndex = res.filterIndex;
        }

        if (null != callback) {
            callback.onFilterChange(res);
        }
    }

    /**
     * The beauty data is stored only when a compositor exists.
     */
    @Override
    public void setFaceBeautifier(BeautyData data) {
        if (null != compositor) {
            ProjectCompat.setBeautyData(project, data);
            compositor.notifySkinBeautifierChanged(project);
        }
    }

    public void setFaceBeautifierEnable(boolean value) {
        if (null != compositor) {
            compositor.setBeautyEnable(value);
        }
    }

    /**
     * Stores the face info in the project without notifying the compositor.
     */
    @Override
    public void setFaceShaper(SimpleFaceInfo shaper) {
        if (null != project) {
            ProjectCompat.setFaceInfo(project, shaper);
        }
    }

    public void setFaceShaper(ShapeData shaper) {
        if (null != compositor) {
            ProjectCompat.setShapeData(project, shaper);
            compositor.notifyFaceShaperChanged(project);
        }
    }

    public void setFaceShaperEnable(boolean value) {
        if (null != compositor) {
            compositor.setBeautyShapeEnable(value);
        }
    }

    private MLTDocumentElement.RecordAttr recordAttr;

    public void setOptions(MLTDocumentElement.RecordAttr recordAttr) {
        this.recordAttr = recordAttr;
    }

    /**
     * A filter setting in the record attributes takes precedence over the params' entry flag.
     */
    public boolean isFilterEntryOff() {
        if (null != recordAttr && null != recordAttr.filter) {
            return recordAttr.filter.featureOff;
        }

        return !params.hasRecordFilterEntry();
    }

    public TaopaiParams getTaopaiParams() {
        return params;
    }

    /**
     * Writes onto the project passed in, which may differ from this model's own project.
     */
    public void commitToProject(Project project) {
        ProjectCompat.setRatio(project, getVideoAspectRatioMode());
        ProjectCompat.setNeedAudio(project, ProjectCompat.getDefaultNeedAudio(project));
    }

    /**
     * Keys are read as 0 to size - 1 in order, so they must be contiguous from zero. A missing key
     * stops the loop, leaving the project reset with only the tracks added so far.
     */
    public void setClipListFlatten(Project project, Map<Integer, TemplateSegment> partList) {
        if (partList.size() > 0) {
            ProjectCompat.reset(project);

            for (int id = 0; id < partList.size(); ++id) {
                TemplateSegment partInfo = partList.get(id);
                if (null == partInfo) {
                    // unrecoverable
                    return;
                }

                VideoTrack vtrack = ProjectCompat.addVideoTrack(project);
                ProjectCompat.setPath(vtrack, partInfo.videoMergePath);
                ProjectCompat.appendVideoTrack(project, vtrack);
                ProjectCompat.setRawIndex(vtrack, id);
            }
        }
    }

    public void setTopicSticker(PasterItemBean pasterItem) {
    }

    public CatalogNavigation getStickerCatalogNavigation() {
        return stickerNavigation;
    }

    /**
     * Returns null unless both a music id and URL are set. The audio track is written to the
     * project, with the configured start offset, when the Single succeeds.
     */
    @Nullable
    public Single<File> loadMusic() {
        final String musicUrl = params.musicUrl;
        final long startTime = params.musicStartMs;
        final String musicId = params.musicId;

        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(musicUrl)) {
            return null;
        }

        return ((Single<File>) contentCache.addFileToCache(7, musicId, musicUrl))
                .doOnSuccess(file -> {
                    ProjectCompat.setAudioTrack(project, file.getAbsolutePath(), startTime, musicId);
                });
    }

    /**
     * The track is created through ProjectCompat for this model's project.
     */
    public AudioTrack newAudioTrack() {
        return ProjectCompat.createAudioTrack(project);
    }
}
