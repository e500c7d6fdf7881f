package unnamed;

import android.app.Activity;

/**
 * Playback of recordings; calls take the order id the audio belongs to.
 */
public interface VoicePlayer {
    /**
     * Start Play.
     */
    boolean play(long orderId, String path, Activity activity);

    /**
     * Stop Play.
     */
    void stop();

    void stopOrder(long orderId);

    /**
     * Check if is playing.
     */
    boolean isPlaying();

    boolean isPlayingOrder(long orderId);
}
