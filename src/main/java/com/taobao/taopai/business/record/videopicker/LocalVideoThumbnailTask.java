package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.business.record.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/** Makes a small thumbnail of each video, publishing (video, bitmap) for each one made. */
public class LocalVideoThumbnailTask extends AsyncTask<Void, Object, Void> {

    private final List<VideoInfo> videos;

    public LocalVideoThumbnailTask(Context context, List<VideoInfo> videos) {
        this.videos = new ArrayList<>(videos);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (VideoInfo video : videos) {
            if (isCancelled()) {
                break;
            }
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                publishProgress(video, bitmap);
            }
        }
        return null;
    }
}
