/*
 * Owns one lazily created TaoLiveVideoView and plays it for whichever listener last called start,
 * passing the player's start, completion and error callbacks on to that listener. Callers must
 * fetch the view with getClearVideoView before starting a non-empty path, because start uses the
 * view without a null check. onPause and onResume remember whether playback was running and
 * restart it from the saved path and listener. onDestroy releases the view and turns every later
 * start into a no-op.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LightVideoCore implements TaoLiveVideoView.OnStartListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {
    private TaoLiveVideoView videoView;

    private OnVideoStateChangedListener onVideoStateChangedListener;

    private String videoPath;
    /**
     * Set only by onPause while playing, and cleared at the end of every start call.
     */
    private boolean needResume = false;
    /**
     * Set by onDestroy and never reset, so every later start call returns at once.
     */
    private boolean isDestroy = false;

    public static class PlayConstants {
        public interface PlayState {
            int STATE_ERROR = -1;
            int STATE_IDLE = 0;
            int STATE_PREPARING = 1;
            int STATE_PREPARED = 2;
            int STATE_PLAYING = 3;
            int STATE_PAUSED = 4;
            int STATE_PLAYBACK_COMPLETED = 5;
        }
    }

    @Override
    public void onStart(IMediaPlayer iMediaPlayer) {
        if (onVideoStateChangedListener != null) {
            onVideoStateChangedListener.onStart();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (onVideoStateChangedListener != null) {
            onVideoStateChangedListener.onCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (onVideoStateChangedListener != null) {
            onVideoStateChangedListener.onError();
        }
        return false;
    }

    /**
     * Callbacks go to the current owner of the shared view. onStop is sent by clearOlder to the
     * previous owner before another one takes over.
     */
    public interface OnVideoStateChangedListener {
        void onCompletion();

        void onStart();

        void onError();

        void onStop();
    }

    public void onDestroy() {
        clear();
        isDestroy = true;
    }

    public void onPause() {
        if (isPlaying()) {
            needResume = true;
            pause();
        }
    }

    /**
     * Restarts through start with the saved path and listener. start releases the player and sets
     * the path again before starting.
     */
    public void onResume() {
        if (needResume) {
            start(videoPath, onVideoStateChangedListener);
        }
    }

    /**
     * Returns the shared view detached from any earlier parent, so the caller can add it to its
     * own container, since a View can have only one parent. If the view was playing in the old
     * parent, its playback is stopped.
     */
    public TaoLiveVideoView getClearVideoView(Context context) {
        if (videoView == null) {
            videoView = new TaoLiveVideoView(context);
            TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("Taopai_Follow");
            config.mRenderType = 2;
            config.mScenarioType = 2;
            config.mScaleType = 3;
            videoView.initConfig(config);
            videoView.registerOnCompletionListener(this);
            videoView.registerOnStartListener(this);
            videoView.registerOnErrorListener(this);
        }
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            if (videoView.isPlaying()) {
                stop();
            }
        }
        return videoView;
    }

    /**
     * Also drops the listener, so no owner is notified afterward. The next getClearVideoView call
     * builds and registers a new view.
     */
    public void clear() {
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView.unregisterOnCompletionListener(this);
            videoView.unregisterOnStartListener(this);
            videoView.unregisterOnErrorListener(this);
            videoView = null;
            onVideoStateChangedListener = null;
        }
    }

    public void clearOlder() {
        if (onVideoStateChangedListener != null) {
            onVideoStateChangedListener.onStop();
        }
    }

    /**
     * The path and listener are always recorded, even when the path is empty. For a non-empty
     * path, the current playback is released before the new path is set and started.
     */
    public void start(String videoPath, OnVideoStateChangedListener onVideoStateChangedListener) {
        if (isDestroy) {
            return;
        }
        this.videoPath = videoPath;
        this.onVideoStateChangedListener = onVideoStateChangedListener;
        if (!TextUtils.isEmpty(videoPath)) {
            stop();
            videoView.setVideoPath(videoPath);
            videoView.start();
        }
        needResume = false;
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void stop() {
        if (videoView != null) {
            videoView.pause();
            videoView.release();
        }
    }

    public void setMute(boolean state) {
        if (videoView != null) {
            videoView.setMuted(state);
        }
    }

    public int getCurrentState() {
        // With no view present, STATE_PAUSED is reported, so isPlaying is false.
        return videoView != null ? videoView.getCurrentState() : PlayConstants.PlayState.STATE_PAUSED;
    }

    public boolean isPlaying() {
        return getCurrentState() == PlayConstants.PlayState.STATE_PLAYING;
    }
}
