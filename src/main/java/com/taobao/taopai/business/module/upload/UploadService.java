package com.taobao.taopai.business.module.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.taopai.logging.Log;

import java.util.Arrays;

import io.reactivex.Single;

/**
 * Uploads a video ("param_video_path") and its cover ("param_cover_path") in the background.
 * The video's progress is broadcast as "action_upload_progress"; when both are up,
 * "action_upload_complete" carries the file id and cover url as JSON under "param_upload_result".
 */
public class UploadService extends Service {

    public static final String PARAM_VIDEO_PATH = "param_video_path";
    public static final String PARAM_COVER_PATH = "param_cover_path";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        UploadObservables.FileUpload video = new UploadObservables.FileUpload(
                intent.getStringExtra(PARAM_VIDEO_PATH), UploadObservables.BIZ_WEITAO, UploaderTaskException.TYPE_VIDEO);
        UploadObservables.FileUpload cover = new UploadObservables.FileUpload(
                intent.getStringExtra(PARAM_COVER_PATH), UploadObservables.BIZ_WEITAO, UploaderTaskException.TYPE_IMAGE);
        video.progress.subscribe(new VideoProgressBroadcaster(this));
        cover.progress.subscribe(new CoverProgressObserver(this));
        Single.zip(Arrays.asList(video.result, cover.result), new TaskResultArrayMapper(this))
                .subscribe(new UploadResultBroadcaster(this), new UploadFailureReporter(this));
        return START_NOT_STICKY;
    }

    /** Reports a failed upload to the monitor. */
    void commitEventWhenFailed(String message) {
        Log.e("UploadService", "upload failed: " + message);
        AppMonitor.Alarm.commitFail("Taopai", "Upload", "UPLOAD_FAILED", message);
    }
}
