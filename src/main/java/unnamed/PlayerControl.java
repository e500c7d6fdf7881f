/*
 * Describes the calls a playback engine offers: surface and source setup, asynchronous
 * preparation, transport control, position queries, release, and listener setters for its events.
 * Each listener receives the player as the event source.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public interface PlayerControl {
    void setSurface(Surface surface);

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void seekTo(long msec);

    void setOnPreparedListener(PreparedListener listener);

    void setOnCompletionListener(CompletionListener listener);

    void setOnBufferingUpdateListener(BufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(VideoSizeChangedListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setOnInfoListener(InfoListener listener);

    void setLooping(boolean looping);

    void setAudioStreamType(int audioStreamType);

    void prepareAsync();

    void start();

    void pause();

    long getCurrentPosition();

    long getDuration();

    void release();


    interface VideoSizeChangedListener {
        void onVideoSizeChanged(PlayerControl player, int width, int height);
    }

    interface CompletionListener {
        void onCompletion(PlayerControl player);
    }

    /**
     * No setter for this listener is declared here; ListenerDispatchPlayer adds one.
     */
    interface SeekCompleteListener {
        void onSeekComplete(PlayerControl player);
    }

    /**
     * InfoListener and ErrorListener return a boolean that MediaPlayerWrapper passes back to
     * MediaPlayer.
     */
    interface InfoListener {
        boolean onInfo(PlayerControl player, int what, int extra);
    }

    interface PreparedListener {
        void onPrepared(PlayerControl player);
    }

    interface ErrorListener {
        boolean onError(PlayerControl player, int what, int extra);
    }

    interface BufferingUpdateListener {
        void onBufferingUpdate(PlayerControl player, int percent);
    }
}
