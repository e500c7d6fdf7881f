/*
 * Re-encodes one video file into a smaller MP4 and reports the resulting path to a listener.
 * startEncode, called by the controller, checks that two native libraries are available, then on a
 * new thread picks an output path, derives scale and quality from the message's size, duration and
 * file size, and starts a native encode handle. registerFinishListener receives the native end
 * signal, finishes the handle after a short delay and chooses between the encoded and the original
 * file. Results go through notifySuccess or notifyFailure, each of which also tells the controller
 * so the next queued task can start.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.video.VideoInfo;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.taobao.media.MediaEncoder;
import com.taobao.media.MediaEncoderMgr;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoEncodeTask {
    /**
     * Stays 0 until the worker thread creates the native handle; cancelEncode uses that to tell
     * whether there is anything to cancel.
     */
    private long encodeHandle;
    private String inputUrl;
    private DataListener2<String> listener;
    private Message mMessage;
    private String outputPath;
    private VideoInfo videoInfo;
    /**
     * startTime and endTime are set when startEncode begins and when the native finish signal
     * arrives; statistics are sent only when both are positive.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long outputSize = 0;
    /**
     * Set on the first native finish signal so later signals are ignored; it also stops
     * cancelEncode from that point on.
     */
    private boolean finished = false;
    /**
     * Zero means no override; setScaleOverride only ever stores a value in (0, 1].
     */
    private double scaleOverride = 0.0d;
    /**
     * Selects the alternative scaling rule in computeScaleFactor, but only when ImGrayFeatures
     * also enables it.
     */
    private boolean sendOrigin = false;

    public VideoEncodeTask(String inputUrl, Message message, DataListener2<String> listener) {
        this.inputUrl = inputUrl;
        this.listener = listener;
        this.mMessage = message;
    }

    public void setScaleOverride(double scaleFactor) {
        // Values outside (0, 1], such as 0 or 1.5, are ignored and the previous override stays.
        if (scaleFactor > 0.0d && scaleFactor <= 1.0d) {
            this.scaleOverride = scaleFactor;
        }
    }

    public void setListener(DataListener2<String> listener) {
        this.listener = listener;
    }

    public void setSendOrigin(boolean sendOrigin) {
        this.sendOrigin = sendOrigin;
    }

    private void notifyFailure(String code, String reason) {
        // The listener hears the failure before the controller hands the slot on; errors from the
        // statistics call are printed and swallowed so they cannot break the failure path.
        if (this.listener != null) {
            this.listener.onException(code, reason);
        }
        VideoEncodeController.getInstance().onEncodeFinished(this, false);
        try {
            VideoStatistics.commitEncodeFailure(this.inputUrl, "im", code, reason, this.videoInfo);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void notifySuccess(String path) {
        if (this.listener != null) {
            this.listener.onDataReceived(path);
        }
        // Success takes the same route to the controller as failure, so the queue advances either
        // way.
        VideoEncodeController.getInstance().onEncodeFinished(this, true);
    }

    void startEncode() {
        // Taken before the library checks, so the recorded duration includes library loading and
        // probing.
        this.startTime = System.currentTimeMillis();
        // An empty path fails at once on the caller's thread, which also moves the controller's
        // queue along within this call.
        if (TextUtils.isEmpty(this.inputUrl)) {
            notifyFailure("404", "mInputUrl is null");
        } else {
            // the ffmpeg and encoder native libraries must be loaded before encoding
            DynamicSoManager.getInstance().checkDynamicSo("tpffmpeg", new DynamicSoManager.DynamicSoCallback() {
                @Override
                public void onStart() {
                }

                public void onReady(Void aVoid) {
                    DynamicSoManager.getInstance().checkDynamicSo("MediaEncode", new DynamicSoManager.DynamicSoCallback() {
                        @Override
                        public void onStart() {
                        }

                        public void onReady(Void aVoid) {
                            // Encoding setup runs on a new thread, not inside the library
                            // callback.
                            ToastUtils5.newThread("VideoEncodeManager", 1).start(new Runnable() {
                                @Override
                                public void run() {
                                    // Registered before the file checks; both early exits below
                                    // unregister it again.
                                    VideoEncodeTask.this.registerFinishListener();
                                    File file = new File(VideoEncodeTask.this.inputUrl);
                                    if (file.exists()) {
                                        VideoEncodeTask.this.outputPath = VideoUtils.getEncodedVideoPath(file.getName(), file.getPath());
                                        // When the derived output path equals the input, the file
                                        // is treated as already encoded and returned as is without
                                        // starting the encoder.
                                        if (VideoEncodeTask.this.inputUrl.equals(VideoEncodeTask.this.outputPath)) {
                                            MediaEncoder.unRegisterNativeListener();
                                            VideoEncodeTask.this.notifySuccess(VideoEncodeTask.this.outputPath);
                                            return;
                                        }
                                        VideoEncodeTask.this.videoInfo = VideoInfoLoader.probeVideoInfo(VideoEncodeTask.this.inputUrl);
                                        String[] inputEncodeUrl = {VideoEncodeTask.this.inputUrl};
                                        String[] outputEncodePath = {VideoEncodeTask.this.outputPath};
                                        // Any earlier output at that path is deleted before
                                        // encoding into it.
                                        VideoUtils.deleteVideoFile(VideoEncodeTask.this.outputPath);
                                        int quality = 1;
                                        double scaleFactor = 0.5d;
                                        // If a compute call throws, values assigned so far are
                                        // kept: for example quality from computeQuality stays if
                                        // computeScaleFactor then fails, and scale stays 0.5.
                                        try {
                                            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_video_encode_update")) {
                                                quality = VideoEncodeTask.this.computeQuality(VideoEncodeTask.this.mMessage);
                                                scaleFactor = VideoEncodeTask.this.computeScaleFactor(VideoEncodeTask.this.mMessage);
                                            }
                                        } catch (Exception e) {
                                            TraceLogger2.logError("im", null, TextHelper.concat("encode adjust failed, error=", e.getMessage()));
                                        }
                                        // An override from setScaleOverride wins over both the
                                        // default and the computed scale.
                                        if (VideoEncodeTask.this.scaleOverride != 0.0d) {
                                            scaleFactor = VideoEncodeTask.this.scaleOverride;
                                        }
                                        TraceLogger2.logError("im", null, TextHelper.concat("encodeVideo, scaleFactor=", String.valueOf(scaleFactor), ", quality=", String.valueOf(quality)));
                                        // Stored on the task so cancelEncode and the finish
                                        // callback can reach the same handle.
                                        VideoEncodeTask.this.encodeHandle = MediaEncoderMgr.reEncodeMp4Files_createHandle(inputEncodeUrl, outputEncodePath, scaleFactor, quality);
                                        MediaEncoderMgr.reEncodeMp4Files_start(VideoEncodeTask.this.encodeHandle);
                                        ImLogger.logInfo("VideoEncodeManager", "video encode start");
                                        return;
                                    }
                                    MediaEncoder.unRegisterNativeListener();
                                    VideoEncodeTask.this.notifyFailure("404", "file not found");
                                }
                            });
                        }

                        // Failure is reported on a new thread, and the load error is reported
                        // separately with the name of the library that failed.
                        @Override
                        public void onException(final String code, final String reason) {
                            ToastUtils5.newThread("VideoEncodeManager", 1).start(new Runnable() {
                                @Override
                                public void run() {
                                    VideoEncodeTask.this.notifyFailure(code, reason);
                                }
                            });
                            NativeLoadReporter.reportNativeLoadError("VideoEncode", "MediaEncode", code, reason);
                        }

                        public void onProgressChanged(Void aVoid, int progress) {
                        }

                        @Override
                        public void onProgress(Void obj, int progress) {
                            // Hands the callback on to the outer progress handler.
                            onProgressChanged(obj, progress);
                        }

                        // A successful check takes the same route as a ready one.
                        @Override
                        public void onSuccess(Void obj) {
                            onReady(obj);
                        }
                    });
                }

                @Override
                public void onException(final String code, final String reason) {
                    ToastUtils5.newThread("VideoEncodeManager", 1).start(new Runnable() {
                        @Override
                        public void run() {
                            VideoEncodeTask.this.notifyFailure(code, reason);
                        }
                    });
                    NativeLoadReporter.reportNativeLoadError("VideoEncode", "tpffmpeg", code, reason);
                }

                public void onProgressChanged(Void aVoid, int progress) {
                }

                @Override
                public void onProgress(Void obj, int progress) {
                    onProgressChanged(obj, progress);
                }

                @Override
                public void onSuccess(Void obj) {
                    onReady(obj);
                }
            });
        }
    }

    void cancelEncode() {
        // Acts only on a started, unfinished encode; before the handle exists this does nothing.
        if (!this.finished && this.encodeHandle != 0) {
            MediaEncoderMgr.reEncodeMp4Files_cancel(this.encodeHandle);
        }
    }

    private void registerFinishListener() {
        // The listener is set through a static MediaEncoder call rather than on this task's
        // handle.
        MediaEncoder.registerNativeListener(new MediaEncoder.OnReEncodeFinishListener() {
            @Override
            public void notifyReEncodeFinish() {
                if (!VideoEncodeTask.this.finished) {
                    VideoEncodeTask.this.endTime = System.currentTimeMillis();
                    // The controller entry is removed by message id, else by the input path's
                    // hash, else 0; it only matches if addEncode used the same key.
                    VideoEncodeController.getInstance().removeEncode(VideoEncodeTask.this.mMessage != null ? VideoEncodeTask.this.mMessage.messageId() : !TextUtils.isEmpty(VideoEncodeTask.this.inputUrl) ? (long) VideoEncodeTask.this.inputUrl.hashCode() : 0L);
                    MediaEncoder.unRegisterNativeListener();
                    VideoEncodeTask.this.finished = true;
                    // finish the native encode shortly after the callback
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A negative result from finishing the handle counts as an encode
                            // failure.
                            if (MediaEncoderMgr.reEncodeMp4Files_finish(VideoEncodeTask.this.encodeHandle) < 0) {
                                ImLogger.logInfo("VideoEncodeManager", "video encode error");
                                VideoEncodeTask.this.notifyFailure("404", "video encode error");
                            } else {
                                ImLogger.logInfo("VideoEncodeManager", "video encode finish");
                                File file = new File(VideoEncodeTask.this.outputPath);
                                // fall back to the original file when the encoded one is missing or larger
                                if (!file.exists() || VideoEncodeTask.this.getFileSize(VideoEncodeTask.this.outputPath) > VideoEncodeTask.this.getFileSize(VideoEncodeTask.this.inputUrl)) {
                                    // Example: a 30 MB input that encodes to 32 MB is delivered as
                                    // the input path.
                                    VideoEncodeTask.this.notifySuccess(VideoEncodeTask.this.inputUrl);
                                } else {
                                    VideoEncodeTask.this.notifySuccess(VideoEncodeTask.this.outputPath);
                                }
                                // The size for statistics is taken from the encoded file even when
                                // the original was delivered, and stays 0 if that file is absent.
                                if (file != null && file.exists()) {
                                    try {
                                        VideoEncodeTask.this.outputSize = file.length();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Skipped if either timestamp is unset.
                                if (VideoEncodeTask.this.endTime > 0 && VideoEncodeTask.this.startTime > 0) {
                                    VideoStatistics.commitEncodeSuccess(VideoEncodeTask.this.inputUrl, "im", VideoEncodeTask.this.outputSize, VideoEncodeTask.this.endTime - VideoEncodeTask.this.startTime, VideoEncodeTask.this.videoInfo);
                                }
                                TraceLogger2.logError("im", null, TextHelper.concat("encodeVideo, input size=", String.valueOf(new File(VideoEncodeTask.this.inputUrl).length()), ", out size=", String.valueOf(file.length()), ", duration=", String.valueOf(VideoEncodeTask.this.getVideoDuration(VideoEncodeTask.this.mMessage))));
                            }
                        }
                    }, 100L);
                }
            }
        });
    }

    /**
     * Returns the factor applied to both sides, never above 1. Without a message, or without a
     * positive width and height from plain or encrypted video content, it is 0.5. The default rule
     * fits the long side into 960 and the short side into 540 (640 and 368 for large files):
     * 1920x1080 gives min(960/1920, 540/1080) = 0.5, and 640x360 gives min(1.5, 1.5), capped to
     * 1.0.
     */
    private double computeScaleFactor(Message message) {
        int width = 0;
        int height = 0;
        double scaleFactor = 0.5d;
        if (message == null) {
            return 0.5d;
        }
        MessageContent messageContent = message.messageContent();
        if (messageContent instanceof MessageContent.CommonVideoContent) {
            width = ((MessageContent.CommonVideoContent) messageContent).getWidth();
            height = ((MessageContent.CommonVideoContent) messageContent).getHeight();
        } else if (messageContent instanceof MessageContent.EncryptCommonVideoContent) {
            width = ((MessageContent.EncryptCommonVideoContent) messageContent).getWidth();
            height = ((MessageContent.EncryptCommonVideoContent) messageContent).getHeight();
        }
        if (width > 0 && height > 0) {
            if (this.sendOrigin && ImGrayFeatures.isVideoCompressRuleV3Enabled()) {
                boolean isWidthLargeVideo = width >= height;
                int maxScaleWidth = isWidthLargeVideo ? 1280 : 720;
                int maxScaleHeight = isWidthLargeVideo ? 720 : 1280;
                // In this rule the box is 1280x720 for landscape or square and 720x1280 for
                // portrait, shrinking to 640x368 or 368x640 above 209715200 bytes (200 MiB);
                // 1920x1080 gives min(1280/1920, 720/1080) ≈ 0.667.
                if (getFileSize(this.inputUrl) > 209715200L) {
                    maxScaleWidth = isWidthLargeVideo ? 640 : 368;
                    maxScaleHeight = isWidthLargeVideo ? 368 : 640;
                }
                scaleFactor = Math.min((double) maxScaleWidth / width, (double) maxScaleHeight / height);
            } else {
                int maxScaleWidth = 960;
                int maxScaleHeight = 540;
                long fileSize = getFileSize(this.inputUrl);
                boolean isNewRuleEnabled = ImGrayFeatures.isSendVideoLimitNewRuleEnabled();
                // The smaller box applies above 52428800 bytes (50 MiB), or above 209715200 bytes
                // (200 MiB) when the new limit rule is on.
                if (isNewRuleEnabled ? fileSize > 209715200L : fileSize > 52428800L) {
                    maxScaleWidth = 640;
                    maxScaleHeight = 368;
                }
                scaleFactor = Math.min((double) maxScaleWidth / Math.max(width, height), (double) maxScaleHeight / Math.min(width, height));
            }
            return Math.min(scaleFactor, 1.0d);
        }
        return 0.5d;
    }

    /**
     * Returns 1, 2 or 3. A duration above 60 returns 3 at once; otherwise file size decides: with
     * the old rule above 8388608 bytes (8 MiB) gives 2 and above 12582912 (12 MiB) gives 3, so a
     * 10 MiB file gets 2; with the new rule the steps are 100 MiB and 200 MiB.
     */
    private int computeQuality(Message message) {
        long videoDuration = getVideoDuration(message);
        if (videoDuration > 60) {
            return 3;
        }
        long fileSize = getFileSize(this.inputUrl);
        boolean isNewRuleEnabled = ImGrayFeatures.isSendVideoLimitNewRuleEnabled();
        if (isNewRuleEnabled ? fileSize > 104857600L : fileSize > 8388608L) {
            if (isNewRuleEnabled ? fileSize > 209715200L : fileSize > 12582912L) {
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Returns 0 for an empty path or a missing file, so the size thresholds treat such inputs as
     * small.
     */
    private long getFileSize(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.length();
            }
            return 0L;
        }
        return 0L;
    }

    /**
     * Returns 0 when there is no message or the content is neither plain nor encrypted video,
     * which lets computeQuality go on to the size check.
     */
    private long getVideoDuration(Message message) {
        if (message == null) {
            return 0L;
        }
        MessageContent messageContent = message.messageContent();
        if (messageContent instanceof MessageContent.CommonVideoContent) {
            return ((MessageContent.CommonVideoContent) messageContent).duration();
        }
        if (messageContent instanceof MessageContent.EncryptCommonVideoContent) {
            return ((MessageContent.EncryptCommonVideoContent) messageContent).duration();
        }
        return 0L;
    }
}
