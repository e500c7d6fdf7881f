/*
 * Satisfies the photo picker's video compression hook without re-encoding. The result is marked
 * compressed, with the original path used as both url and originUrl. A background thread then
 * reads the duration, width and height through VideoUtils and the file size from disk. It posts
 * the finished result to the callback on the activity's UI thread, so a null activity means the
 * callback is never called.
 */
package com.alibaba.android.dingtalkim.video;

import android.app.Activity;

import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.wukong.Callback;

import java.io.File;

import unnamed.ThreadHelper;
import unnamed.VideoMetrics;
import unnamed.VideoUtils;

public class VideoCompressWorkImpl implements VideoCompressWorker {

    @Override
    public void compress(final Activity activity, final String url, final String picUrl, final Callback<PhotoPickResult> callback) {

        final PhotoPickResult photoPickResult = new PhotoPickResult();
        photoPickResult.isCompressed = true;
        photoPickResult.originUrl = url;
        photoPickResult.url = url;
        // video
        photoPickResult.type = 1;

        // The result object is started on the caller's thread, completed on the worker thread, and
        // only read on the UI thread after that.
        ThreadHelper.createThread(VideoCompressWorkImpl.class.getSimpleName()).start(new Runnable() {
            @Override
            public void run() {
                VideoExtendObject videoExtendObject = new VideoExtendObject();
                VideoMetrics videoMetrics = VideoUtils.getVideoInfo(url);
                videoExtendObject.duration = videoMetrics.duration;
                videoExtendObject.width = videoMetrics.width;
                videoExtendObject.height = videoMetrics.height;
                videoExtendObject.picUrl = picUrl;
                File file = new File(url);
                // The size is set only when the path exists as a local file; otherwise it keeps
                // the extension object's default.
                if (file.exists()) {
                    videoExtendObject.size = file.length();
                }
                photoPickResult.extension = videoExtendObject;
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is tolerated, but the metadata work on the worker
                            // thread still runs.
                            if (callback != null) {
                                callback.onSuccess(photoPickResult);
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
