/*
 * Completes a video pick without compressing anything: it builds a result flagged as compressed,
 * with the input path as both the original and final URL and the thumbnail path in a VideoInfo
 * extension, then posts the success callback to the activity's UI thread. No state is kept between
 * calls.
 */
package com.alibaba.android.dingtalkbase.video;

import android.app.Activity;

import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.wukong.Callback;

public class DefaultVideoCompressWorker implements VideoCompressWorker {

    private static final long serialVersionUID = 4623743725489615527L;

    @Override
    public void compress(Activity activity, String path, String thumbPath,
            final Callback<PhotoPickResult> callback) {
        final PhotoPickResult photoPickResult = new PhotoPickResult();
        photoPickResult.isCompressed = true;
        photoPickResult.originUrl = path;
        photoPickResult.url = path;
        photoPickResult.type = 1;
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.picUrl = thumbPath;
        photoPickResult.extension = videoInfo;
        // With a null activity there is no thread to post to, so the callback is never invoked.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(photoPickResult);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy(Activity activity) {
    }

}
