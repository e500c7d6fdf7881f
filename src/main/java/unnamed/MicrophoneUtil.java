package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Turns the microphone off or back on for the whole device, as a policy that forbids recording
 * requires.
 */
public final class MicrophoneUtil {
    private MicrophoneUtil() {
    }

    public static void disableAudioRecord(Context context, boolean disable) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMicrophoneMute(disable);
        }
    }
}
