package unnamed;

import android.content.Context;
import android.media.AudioManager;

/** Mutes or unmutes the microphone through the audio service. */
public final class MicController {

    private MicController() {
    }

    public static void setAudioRecordEnabled(boolean enabled) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMicrophoneMute(!enabled);
        }
    }
}
