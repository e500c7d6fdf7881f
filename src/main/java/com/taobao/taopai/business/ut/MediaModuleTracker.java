/*
 * Records video import and export outcomes as UT exposure events, and export failures as
 * AppMonitor alarms, through the shared TRACKER instance. Each import or export event starts from
 * the inherited onExposure(arg), adds the query parameters of taopaiParams.uri, then adds elapsed
 * time, file path, error and media-format properties as available before sending. Error codes come
 * from getErrorCode: a negated errno, a pipeline code, or -1.
 */
package com.taobao.taopai.business.ut;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.Nullable;
import android.system.ErrnoException;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.util.Throwables;
import com.ut.mini.UTHitBuilders;

import java.io.File;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaModuleTracker extends ModuleTracker {
    public static final MediaModuleTracker TRACKER = new MediaModuleTracker();

    private static final String MONITOR_POINT_VIDEO_SAVE = "Video_Save";
    private static final String MONITOR_POINT_VIDEO_EXPORT = "Video_Export";


    /**
     * taopaiParams must be non-null because its uri is read.
     */
    private UTHitBuilders.UTHitBuilder onVideoIOEvent(String arg, TaopaiParams taopaiParams) {
        UTHitBuilders.UTHitBuilder builder = onExposure(arg);
        addQueryParameters(builder, taopaiParams.uri);
        return builder;
    }

    public void onVideoExportStart(TaopaiParams taopaiParams) {
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent("merge_video-begin", taopaiParams);
        send(builder);
    }

    /**
     * Only error 0 reports success; any other code reports failure. The throwable's message is
     * added whenever one is given, whatever the code. mediaFormat may be null, in which case no
     * format fields are sent.
     */
    public void onVideoExportResult(TaopaiParams taopaiParams, int error, Throwable error1, long time, @Nullable MediaFormat mediaFormat) {
        UTHitBuilders.UTHitBuilder builder;
        switch (error) {
            case 0:
                builder = onVideoIOEvent("merge_video-succeed", taopaiParams);
                break;
            default:
                builder = onVideoIOEvent("merge_video-failed", taopaiParams);
                break;
        }

        builder.setProperty("elapsedTime", time + "");
        if (error1 != null) {
            builder.setProperty("errorMessage", Throwables.toString(error1));
        }

        addMediaFormat(builder, mediaFormat);

        send(builder);
    }

    public void onVideoImportStart(TaopaiParams taopaiParams, String path, MediaFormat mediaFormat) {
        UTHitBuilders.UTHitBuilder builder = onVideoIOEvent("importCut-begin", taopaiParams);
        addMediaFormat(builder, mediaFormat);
        builder.setProperty("filePath", path);
        send(builder);
    }

    /**
     * Success or failure is chosen by whether error is null, not by whether file is present.
     * errorCode and errorMessage are sent only on failure.
     */
    public void onVideoImportResult(TaopaiParams taopaiParams, @Nullable Throwable error, long time, @Nullable File file, @Nullable MediaFormat mediaFormat) {
        UTHitBuilders.UTHitBuilder builder;
        if (error != null) {
            builder = onVideoIOEvent("importCut-fail", taopaiParams);
        } else {
            builder = onVideoIOEvent("importCut-success", taopaiParams);
        }

        addMediaFormat(builder, mediaFormat);

        builder.setProperty("elapsedTime", time + "");
        if (file != null) {
            builder.setProperty("filePath", file.getAbsolutePath());
        }

        if (error != null) {
            builder.setProperty("errorCode", getErrorCode(error) + "");
            builder.setProperty("errorMessage", Throwables.toString(error));
        }

        send(builder);
    }

    /**
     * Missing keys fall back to -1 before scaling. For example, 5,242,880 bytes gives fileSize
     * "5.0", and a 90,000,000 microsecond duration gives "90.0" seconds. A missing length or
     * duration therefore shows as a small negative number instead of -1.
     */
    private void addMediaFormat(UTHitBuilders.UTHitBuilder builder, @Nullable MediaFormat mediaFormat) {

        if (mediaFormat != null) {
            long size = MediaFormatSupport.getLong(mediaFormat, "tp-file-length", -1);
            float sizeM = size / (1024f * 1024f);
            builder.setProperty("fileSize", sizeM + "");
            int bitRate = MediaFormatSupport.getBitrate(mediaFormat, -1);
            builder.setProperty("bitrate", bitRate + "");

            float frameRate = MediaFormatSupport.getFrameRateF(mediaFormat, -1);
            builder.setProperty("frameRate", frameRate + "");

            int width = MediaFormatSupport.getWidth(mediaFormat, -1);
            int height = MediaFormatSupport.getHeight(mediaFormat, -1);
            builder.setProperty("width", width + "");
            builder.setProperty("height", height + "");

            long duration = MediaFormatSupport.getDuration(mediaFormat, -1);
            float durationS = duration / 1000_000f;
            builder.setProperty("duration", durationS + "");
        }

    }

    public void onContentDownloadFailure(int wat, String tid, String subbiz, Throwable error) {
    }

    /**
     * Posts a failed alarm under Video_Export that carries the throwable's toString, the derived
     * code and the full Throwables text.
     */
    public void onVideoExportError(Throwable throwable) {
        String msg = Throwables.toString(throwable);
        int errorCode = getErrorCode(throwable);
        AppMonitor.Alarm.commitFail("OrangeConfig", MONITOR_POINT_VIDEO_EXPORT, throwable.toString(), errorCode + "", msg);
    }

    /**
     * Posts a failed Video_Save alarm with the fixed argument "INVALID_DATA" and an empty string.
     */
    public void onVideoExportDataError() {
        AppMonitor.Alarm.commitFail("OrangeConfig", MONITOR_POINT_VIDEO_SAVE, "INVALID_DATA", "");
    }

    public void onRecordAudioCaptureNotReady() {
        this.sendExposure("AudioCaptureDeviceNotReady");
    }

    /**
     * ErrnoException exists only from API 21, so the SDK check comes first. The errno is negated,
     * so errno 5 becomes -5. Pipeline codes pass through unchanged, and every other throwable maps
     * to -1.
     */
    private static int getErrorCode(Throwable error) {
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && error instanceof ErrnoException) {
            return -((ErrnoException) error).errno;
        } else if (error instanceof MediaPipelineException) {
            return ((MediaPipelineException) error).getCode();
        } else {
            return -1;
        }
    }

}
