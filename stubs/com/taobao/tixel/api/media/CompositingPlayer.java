// Stand-in for the media engine's preview player (com.taobao.tixel.api.media.CompositingPlayer): it keeps
// the play state, the clock and the shard mask and tells its callbacks, but renders and plays nothing.
package com.taobao.tixel.api.media;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.dom.v1.VideoTrack;

public class CompositingPlayer implements MediaPlayer2 {

    public static final int STATE_PAUSED = 0;
    public static final int STATE_PLAYING = 1;

    private Project project;
    private VideoTrack clip;
    private int state = STATE_PAUSED;
    private boolean loop = true;
    private int currentTimeMillis;
    private int shardMask = -1;
    private OnStateChangedCallback onStateChangedCallback;
    private OnCompletionCallback onCompletionCallback;
    private OnProgressCallback onProgressCallback;

    public void setProject(Project project) {
        this.project = project;
        this.clip = null;
    }

    /** Plays only the one clip of the project. */
    public void setProject(Project project, VideoTrack clip) {
        this.project = project;
        this.clip = clip;
        currentTimeMillis = 0;
    }

    public VideoTrack getClip() {
        return clip;
    }

    public void play() {
        setState(STATE_PLAYING);
    }

    public void pause() {
        setState(STATE_PAUSED);
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        if (oldState != newState && onStateChangedCallback != null) {
            onStateChangedCallback.onStateChanged(this, newState, oldState);
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /** Moves the clock; past the end it completes, and without looping it stops there. */
    public void seekTo(int timeMillis) {
        int duration = getDurationMillis();
        currentTimeMillis = Math.max(0, Math.min(timeMillis, duration));
        if (onProgressCallback != null) {
            onProgressCallback.onProgress(this, currentTimeMillis);
        }
        if (timeMillis >= duration && duration > 0) {
            if (onCompletionCallback != null) {
                onCompletionCallback.onCompletion(this);
            }
            if (loop) {
                currentTimeMillis = 0;
            } else {
                pause();
            }
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public int getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    /** The clock of one stream (0 video, 1 audio); both run together here. */
    public int getCurrentTimeMillis(int stream) {
        return currentTimeMillis;
    }

    @Override
    public int getDuration() {
        return getDurationMillis();
    }

    public int getDurationMillis() {
        if (clip != null) {
            return Math.round((clip.getOutPoint() - clip.getInPoint()) * 1000);
        }
        return project == null ? 0 : (int) ProjectCompat.getDurationMillis(project);
    }

    public int getShardMask() {
        return shardMask;
    }

    public void setShardMask(int shardMask) {
        this.shardMask = shardMask;
    }

    public void notifyAudioTrackChanged() {
    }

    public void notifyPrimaryTrackAudioChanged() {
    }

    public void notifyTimelineChanged() {
    }

    public void notifyFilterTrackChanged() {
    }

    public void notifyEffectTrackChanged() {
    }

    public void notifyTextTrackGroupChanged() {
    }

    public void notifyContentChanged(int what) {
    }

    public void setOnStateChangedCallback(OnStateChangedCallback callback) {
        this.onStateChangedCallback = callback;
    }

    public void setOnCompletionCallback(OnCompletionCallback callback) {
        this.onCompletionCallback = callback;
    }

    public void setOnProgressCallback(OnProgressCallback callback) {
        this.onProgressCallback = callback;
    }

    public void onPageStart() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
        pause();
    }

    public void onPageStop() {
    }

    public void close() {
        pause();
        project = null;
    }
}
