package com.alibaba.android.dingtalkim.video.play;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import unnamed.PlayerContracts;

/**
 * The video player screen's playback (its video_player view, PlayerContracts.PlayerView): the
 * platform MediaPlayer drawing into a TextureView, with the controller overlay (the Viewer) laid
 * over it and told each change of state.
 */
public class TexturePlayerView extends FrameLayout implements PlayerContracts.PlayerView, TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private PlayerContracts.Viewer viewer;
    private String url;
    private Map<String, String> headers;
    private PlayerState state = PlayerState.IDLE;
    private ScreenMode screenMode = ScreenMode.NORMAL;
    private boolean looping;
    private boolean topBottomEnabled = true;
    private int bufferPercentage;
    private boolean pausedWhilePreparing;
    private PlayerContracts.CompleteListener completeListener;
    private PlayerContracts.SizeChangedListener errorListener;

    public TexturePlayerView(Context context) {
        this(context, null);
    }

    public TexturePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // Not opaque: until a frame is drawn the player's black background shows through.
        textureView.setOpaque(false);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setState(PlayerState next) {
        state = next;
        if (viewer != null) {
            viewer.onStateChanged(screenMode, state);
        }
    }

    @Override
    public void setViewer(PlayerContracts.Viewer next) {
        if (viewer != null) {
            removeView(viewer.getView());
            viewer.onDetach();
        }
        viewer = next;
        if (viewer != null) {
            viewer.setPresenter(this);
            addView(viewer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewer.onAttach();
            viewer.setEnableTotBottomVisible(topBottomEnabled);
            viewer.onStateChanged(screenMode, state);
        }
    }

    @Override
    public void setDataSource(String mediaUrl, Map<String, String> requestHeaders) {
        url = mediaUrl;
        headers = requestHeaders;
    }

    /** Opens the source and plays it once prepared; a paused or prepared player goes on. */
    @Override
    public void start() {
        pausedWhilePreparing = false;
        if (player != null && (state == PlayerState.PREPARED || state == PlayerState.PAUSED)) {
            player.start();
            setState(PlayerState.PLAYING);
            return;
        }
        if (player != null && state != PlayerState.COMPLETED && state != PlayerState.ERROR) {
            return;
        }
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            if (pausedWhilePreparing) {
                pausedWhilePreparing = false;
                setState(PlayerState.PAUSED);
                return;
            }
            mp.start();
            setState(PlayerState.PLAYING);
        });
        player.setOnCompletionListener(mp -> {
            setState(PlayerState.COMPLETED);
            if (completeListener != null) {
                completeListener.onComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            setState(PlayerState.ERROR);
            if (errorListener != null) {
                errorListener.onSizeChanged(what, extra);
            }
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        try {
            player.setDataSource(getContext(), Uri.parse(url), headers);
            player.setLooping(looping);
            if (surface != null) {
                player.setSurface(surface);
            }
            setState(PlayerState.PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            setState(PlayerState.ERROR);
            if (errorListener != null) {
                errorListener.onSizeChanged(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void pause() {
        if (player != null && state == PlayerState.PLAYING) {
            player.pause();
            setState(PlayerState.PAUSED);
        }
    }

    @Override
    public boolean isStarted() {
        return state == PlayerState.PREPARING || state == PlayerState.PLAYING || state == PlayerState.BUFFERING_PLAYING;
    }

    @Override
    public void pauseForBackground() {
        if (player != null && state == PlayerState.PREPARING) {
            pausedWhilePreparing = true;
            return;
        }
        pause();
    }

    @Override
    public void stopPlayback() {
        if (player != null && state != PlayerState.IDLE && state != PlayerState.ERROR) {
            player.stop();
        }
        setState(PlayerState.IDLE);
    }

    @Override
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = PlayerState.IDLE;
    }

    @Override
    public void refreshLayout() {
        requestLayout();
    }

    @Override
    public boolean isIdle() {
        return state == PlayerState.IDLE;
    }

    @Override
    public boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return state == PlayerState.BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return state == PlayerState.BUFFERING_PAUSED;
    }

    @Override
    public void restart() {
        if (player != null && state == PlayerState.COMPLETED) {
            player.seekTo(0);
            player.start();
            setState(PlayerState.PLAYING);
        } else {
            start();
        }
    }

    @Override
    public boolean isTopBottomEnabled() {
        return topBottomEnabled;
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    @Override
    public boolean isPrepared() {
        return state == PlayerState.PREPARED;
    }

    @Override
    public boolean isCompleted() {
        return state == PlayerState.COMPLETED;
    }

    @Override
    public boolean isError() {
        return state == PlayerState.ERROR;
    }

    @Override
    public void setLooping(boolean loop) {
        looping = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    @Override
    public void stop() {
        stopPlayback();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public long getCurrentPosition() {
        return player == null || state == PlayerState.IDLE || state == PlayerState.ERROR ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null || state == PlayerState.IDLE || state == PlayerState.PREPARING || state == PlayerState.ERROR
                ? 0 : player.getDuration();
    }

    @Override
    public boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isFullScreen() {
        return screenMode == ScreenMode.FULL_SCREEN;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public String getPlayingUrl() {
        return url;
    }

    @Override
    public TextureView getTextureView() {
        return textureView;
    }

    @Override
    public void seekTo(int millis) {
        if (player != null && state != PlayerState.IDLE && state != PlayerState.PREPARING && state != PlayerState.ERROR) {
            player.seekTo(millis);
        }
    }

    @Override
    public void showController() {
        if (viewer != null) {
            viewer.getView().setVisibility(VISIBLE);
        }
    }

    @Override
    public void toggleFullScreen() {
        screenMode = screenMode == ScreenMode.FULL_SCREEN ? ScreenMode.NORMAL : ScreenMode.FULL_SCREEN;
        setState(state);
    }

    @Override
    public void hideController() {
        if (viewer != null) {
            viewer.getView().setVisibility(GONE);
        }
    }

    @Override
    public void setEnableTopBottomVisible(boolean isEnable) {
        topBottomEnabled = isEnable;
        if (viewer != null) {
            viewer.setEnableTotBottomVisible(isEnable);
        }
    }

    @Override
    public void setOnCompleteListener(PlayerContracts.CompleteListener listener) {
        completeListener = listener;
    }

    @Override
    public void setOnErrorListener(PlayerContracts.SizeChangedListener listener) {
        errorListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
