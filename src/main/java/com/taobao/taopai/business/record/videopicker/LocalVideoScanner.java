package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.business.record.model.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the gallery's videos, newest first: those at least the minimum length whose file is
 * there, at most the limit. Each found video is published as it is found; getTotalVideoCount
 * is the number of videos the gallery has.
 */
public class LocalVideoScanner extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {

    private final Context context;
    private int limit = Integer.MAX_VALUE;
    private long minDurationMillis;
    private int totalVideoCount;

    public LocalVideoScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMinDuration(long millis) {
        this.minDurationMillis = millis;
    }

    public int getTotalVideoCount() {
        return totalVideoCount;
    }

    @Override
    protected List<VideoInfo> doInBackground(Void... voids) {
        List<VideoInfo> videos = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return videos;
            }
            totalVideoCount = cursor.getCount();
            while (cursor.moveToNext() && videos.size() < limit && !isCancelled()) {
                VideoInfo video = new VideoInfo();
                video.id = cursor.getLong(0);
                video.path = cursor.getString(1);
                video.duration = cursor.getLong(2);
                video.width = cursor.getInt(3);
                video.height = cursor.getInt(4);
                video.dateAdded = cursor.getLong(5);
                if (video.path == null || video.duration < minDurationMillis || !new File(video.path).isFile()) {
                    continue;
                }
                videos.add(video);
                publishProgress(video);
            }
        } catch (RuntimeException e) {
            return videos;
        }
        return videos;
    }
}
