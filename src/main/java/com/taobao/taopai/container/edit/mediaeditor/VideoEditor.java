/*
 * Edits the video slices of a project and produces thumbnails from the session. Slice edits
 * (delete, split, trim) change the video track group through ProjectCompat and then share
 * cutVideo. cutVideo reports start and finish to the caller's callback, flags the project as cut,
 * refreshes the player's timeline and restarts playback. Thumbnails come from a
 * TimelineThumbnailer created by the session bootstrap, and each frame is handed to the caller as
 * it arrives.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.Bitmap;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

public class VideoEditor extends BaseObservable implements IMediaEditor {
    public interface ICutInterface {
        void onStartCut();

        void onFinishCut(boolean success);
    }

    public interface IFrameInterface {
        void onFrameSuccess(int index, Bitmap bitmap);
    }

    /**
     * Captured once at construction; split, trim and cutVideo read this group rather than fetching
     * it again.
     */
    private final TrackGroup videos;
    private Project project;
    private CompositingPlayer player;
    private SessionClient mSessionClient;
    /**
     * Callback of the most recent slice edit; each edit replaces it before cutVideo runs.
     */
    private ICutInterface iCutInterface;
    private Context context;

    public VideoEditor(Context context, SessionClient sessionClient, Project project, CompositingPlayer player) {
        this.context = context;
        this.project = project;
        this.player = player;
        mSessionClient = sessionClient;
        this.videos = ProjectCompat.getVideoTrackGroup(project);
    }

    public TrackGroup getSlices() {
        return videos;
    }

    /**
     * Milliseconds, whereas the slice edit methods take microseconds.
     */
    public long getDurationMs() {
        return ProjectCompat.getDurationMillis(project);
    }

    public TimelineThumbnailer createTimelineThumbnailer() {
        SessionBootstrap bootstrap = mSessionClient.getBootstrap();
        return bootstrap.createTimelineThumbnailer(mSessionClient);
    }

    public Thumbnailer createThumbnailer() {
        SessionBootstrap bootstrap = mSessionClient.getBootstrap();
        return bootstrap.createThumbnailer(mSessionClient);
    }

    public int getVideoWidth() {
        return project == null ? 0 : project.getWidth();
    }

    public int getVideoHeight() {
        return project == null ? 0 : project.getHeight();
    }

    @Override
    public String getType() {
        return VideoEditor.class.getName();
    }

    @Override
    public void commit() {

    }


    /**
     * index selects a slice; removal goes through the project rather than through the videos
     * field.
     */
    public void deleteSlice(int index, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        ProjectCompat.removeVideoTrackByIndex(project, index);
        cutVideo();
    }

    public void splitSlice(int index, long pos, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        // Splits slice index at pos microseconds, using the session client's project rather than
        // the project field.
        ProjectCompat.splitUs(mSessionClient.getProject(), videos, index, pos);
        cutVideo();
    }

    public void updateSlice(int index, long startUs, long endUs, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        TixelDocument document = project.getDocument();
        ProjectCompat.setVideoTimeRangeUs(document, videos, index, startUs, endUs);
        cutVideo();
    }

    /**
     * Sets one start and end for the whole group rather than for one slice. With no video group it
     * does nothing, and no callback fires.
     */
    public void updateVideo(long startUs, long endUs, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        if (videos != null) {
            TixelDocument document = project.getDocument();
            ProjectCompat.setVideoTimeRangeUs(document, videos, startUs, endUs);
            cutVideo();
        }
    }

    /**
     * With no slices left, nothing runs and neither callback is called, so a caller waiting on
     * onFinishCut gets no reply. Otherwise onStartCut comes first and onFinishCut(true) comes
     * last, after the player and property 8 are updated; success is always true here.
     */
    private void cutVideo() {
        if (videos.hasChildNodes()) {
            if (iCutInterface != null) {
                iCutInterface.onStartCut();
            }
            ProjectCompat.setCutDelete(project, true);
            if (player != null) {
                player.notifyTimelineChanged();
                player.play();
            }
            notifyPropertyChanged(8);
            if (iCutInterface != null) {
                iCutInterface.onFinishCut(true);
            }
        }
    }

    /**
     * Requests sumFrames frames over startUs to endUs at the given image size. Each call creates a
     * new thumbnailer.
     */
    public void getFrames(int sumFrames, long startUs, long endUs, int size, final IFrameInterface iFrameInterface) {
        SessionBootstrap bootstrap = mSessionClient.getBootstrap();
        TimelineThumbnailer thumbnailer = bootstrap.createTimelineThumbnailer(mSessionClient);
        thumbnailer.setTimeRange(startUs, endUs, sumFrames);
        thumbnailer.setImageSize(size);
        // Frames whose bitmap is null are skipped, so the callback may see gaps in index.
        thumbnailer.setOnProgressCallback((timeUs, index, bitmap) -> {
            if (bitmap != null && iFrameInterface != null) {
                iFrameInterface.onFrameSuccess(index, bitmap);
            }
        });
        thumbnailer.start();
    }

    /**
     * Same flow for an explicit list of timestamps in microseconds, with null bitmaps skipped.
     */
    public void getFrames(long[] timeUs, int size, final IFrameInterface iFrameInterface) {
        SessionBootstrap bootstrap = mSessionClient.getBootstrap();
        TimelineThumbnailer thumbnailer = bootstrap.createTimelineThumbnailer(mSessionClient);
        thumbnailer.setTimeList(timeUs);
        thumbnailer.setImageSize(size);
        thumbnailer.setOnProgressCallback((frameTimeUs, index, bitmap) -> {
            if (bitmap != null && iFrameInterface != null) {
                iFrameInterface.onFrameSuccess(index, bitmap);
            }
        });
        thumbnailer.start();
    }

}
