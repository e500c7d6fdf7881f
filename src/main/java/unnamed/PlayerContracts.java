/*
 * Declares the two sides of a video player screen, linked to each other through setPresenter and
 * setViewer. Viewer supplies a View and is told of attach, detach, and screen mode and player
 * state changes. PlayerView covers source setup, transport control, state queries, layout and
 * controller visibility.
 */
package unnamed;

import android.view.TextureView;
import android.view.View;

import com.alibaba.android.dingtalkim.video.play.PlayerState;
import com.alibaba.android.dingtalkim.video.play.ScreenMode;

import java.util.Map;

public class PlayerContracts {

    public interface Viewer {
        void setPresenter(PlayerView playerView);

        void setEnableTotBottomVisible(boolean enableTotBottomVisible);

        View getView();

        void onAttach();

        void onStateChanged(ScreenMode screenMode, PlayerState playerState);

        void onDetach();
    }

    public interface PlayerView {
        void setViewer(Viewer viewer);

        void setDataSource(String mediaUrl, Map<String, String> headers);

        void start();

        void pause();

        boolean isStarted();

        /** Pauses because the screen went to the background; resuming is up to the screen. */
        void pauseForBackground();

        void stopPlayback();

        void releasePlayer();

        /** Lays the player out again after the screen's size or orientation changed. */
        void refreshLayout();

        boolean isIdle();

        boolean isPaused();

        boolean isBufferingPlaying();

        boolean isBufferingPaused();

        /** Plays again from the start. */
        void restart();

        boolean isTopBottomEnabled();

        boolean isPlaying();

        boolean isPrepared();

        boolean isCompleted();

        boolean isError();

        void setLooping(boolean loop);

        void stop();

        int getBufferPercentage();

        long getCurrentPosition();

        long getDuration();

        boolean isPortrait();

        boolean isFullScreen();

        boolean isLocked();

        String getPlayingUrl();

        TextureView getTextureView();

        /**
         * Takes int milliseconds, unlike PlayerControl.seekTo, which takes a long.
         */
        void seekTo(int millis);

        void showController();

        void toggleFullScreen();

        void hideController();

        void setEnableTopBottomVisible(boolean isEnable);

        void setOnCompleteListener(CompleteListener listener);

        void setOnErrorListener(SizeChangedListener sizeChangedListener);
    }

    /**
     * Used by setOnCompleteListener; onComplete carries no player or argument.
     */
    public interface CompleteListener {
        void onComplete();
    }

    /**
     * Reports a width and height; it is the type setOnErrorListener accepts.
     */
    public interface SizeChangedListener {
        void onSizeChanged(int width, int height);
    }
}
