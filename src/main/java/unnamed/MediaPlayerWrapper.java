/*
 * Adapts android.media.MediaPlayer to PlayerControl. Most calls are forwarded with
 * RuntimeExceptions caught and printed, so a call the player rejects in its current state is
 * dropped and the getters return 0. MediaPlayer callbacks go to one PlayerListener that forwards
 * them through the inherited notify methods. A release asked for while prepareAsync is pending is
 * held back until onPrepared or onError, tracked by the preparing and pendingRelease flags.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

public class MediaPlayerWrapper extends ListenerDispatchPlayer {
    private final MediaPlayer player;
    private final PlayerListener listener;

    /**
     * preparing is true from prepareAsync until onPrepared or a failed preparation. pendingRelease records a release
     * requested in that window.
     */
    private boolean preparing;
    private boolean pendingRelease;

    public MediaPlayerWrapper() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The listener must exist before registerListeners hands it to MediaPlayer.
        listener = new PlayerListener(this);
        registerListeners();
        preparing = false;
        pendingRelease = false;
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        try {
            // Only RuntimeExceptions are swallowed; an IOException from the player still reaches
            // the caller.
            player.setDataSource(context, uri, headers);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        // Set before the call so a release made right after still counts as mid-preparation;
        // cleared if prepareAsync throws, so release is not deferred waiting for it.
        preparing = true;

        try {
            player.prepareAsync();
        } catch (RuntimeException ex) {
            preparing = false;
            ex.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            player.start();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void seekTo(long msec) {
        try {
            // MediaPlayer takes int milliseconds, so the long is narrowed.
            player.seekTo((int) msec);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getCurrentPosition() {
        long position = 0;
        try {
            // Returns 0 when the player throws, for example after it was released.
            position = player.getCurrentPosition();
        } catch (RuntimeException ignore) {
        }
        return position;
    }

    @Override
    public long getDuration() {
        long duration = 0;
        try {
            duration = player.getDuration();
        } catch (RuntimeException e) {
        }
        return duration;
    }

    @Override
    public void release() {
        // reset clears every listener first. When release comes during preparation, pendingRelease
        // is set; onPrepared then clears preparing, releases the player and calls notifyPrepared
        // with no listener set, so no caller hears of it.
        reset();
        // Releasing mid-preparation is postponed until onPrepared or onError arrives.
        if (preparing) {
            pendingRelease = true;
        } else {
            pendingRelease = false;
            releasePlayer();
        }
    }

    private void releasePlayer() {
        pendingRelease = false;
        try {
            player.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setAudioStreamType(int audioStreamType) {
        player.setAudioStreamType(audioStreamType);
    }

    private void registerListeners() {
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
    }

    /**
     * An inner class, so it reads and writes the wrapper's preparing and pendingRelease flags
     * directly; the weak reference gates whether events are forwarded.
     */
    class PlayerListener implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

        public final WeakReference<MediaPlayerWrapper> playerRef;

        public PlayerListener(MediaPlayerWrapper player) {
            playerRef = new WeakReference<MediaPlayerWrapper>(player);
        }

        @Override
        public boolean onInfo(android.media.MediaPlayer mediaPlayer, int what, int extra) {
            MediaPlayerWrapper self = playerRef.get();

            return null != self && notifyInfo(what, extra);

        }

        @Override
        public boolean onError(android.media.MediaPlayer mediaPlayer, int what, int extra) {
            MediaPlayerWrapper self = playerRef.get();
            // The preparing check runs even if playerRef is cleared, so a deferred release happens
            // on an error either way; only the forwarding depends on self.
            if (preparing) {
                // Preparation ended without onPrepared, so a deferred release happens here.
                preparing = false;
                if (pendingRelease) {
                    releasePlayer();
                }
            }

            // Returns false when the wrapper is gone or no error listener is set.
            return null != self && notifyError(what, extra);

        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            MediaPlayerWrapper self = playerRef.get();
            if (null != self) {
                notifyVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            MediaPlayerWrapper self = playerRef.get();
            if (null != self) {
                notifySeekComplete();
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            MediaPlayerWrapper self = playerRef.get();
            if (null != self) {
                notifyBufferingUpdate(percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            MediaPlayerWrapper self = playerRef.get();
            if (null != self) {
                notifyCompletion();
            }
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            MediaPlayerWrapper self = playerRef.get();
            // Unlike onError, the flag clearing and deferred release here happen only while
            // playerRef still resolves.
            if (null != self) {
                preparing = false;
                if (pendingRelease) {
                    releasePlayer();
                }
                notifyPrepared();
            }
        }
    }
}
