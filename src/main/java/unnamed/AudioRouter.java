/*
 * Process-wide singleton that switches the speakerphone on or off. It first lets the installed
 * ModeStrategy adjust the AudioManager mode, then toggles the speaker. The strategy is installed
 * through setModeStrategy, as AudioModeSelector.prepare does; without one, only the speaker flag
 * changes.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import unnamed.AudioModeSelector.ModeStrategy;

/**
 * 音频路由调节器：不同硬件设置，外放、听筒、耳机等路由调节
 */

public class AudioRouter {

    private static AudioRouter instance;
    private AudioManager audioManager;
    private ModeStrategy modeStrategy;
    private int savedMode;


    public static synchronized AudioRouter getInstance(Context context) {
        if (instance == null) {
            // The first caller's Context decides the AudioManager for the life of the process;
            // Contexts passed later are ignored.
            instance = new AudioRouter(context);
        }
        return instance;
    }

    private AudioRouter(Context context) {
        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }


    /**
     * set audio mode configuration strategy
     * 让在AudioModeSelector准备好的模式选择器给AudioRouter
     *
     * @param setter setter
     */
    public void setModeStrategy(ModeStrategy setter) {
        this.modeStrategy = setter;
    }

    public void enableSpeakerphone() {
        if (modeStrategy != null) {
            // The strategy runs first, then the speaker flag. An exception from setSpeakerphoneOn
            // is printed rather than thrown.
            modeStrategy.enable(audioManager);
        }
        try {
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void disableSpeakerphone() {
        if (modeStrategy != null) {
            modeStrategy.disable(audioManager);
        }
        audioManager.setSpeakerphoneOn(false);
    }

    public boolean isWiredHeadsetOn() {
        // Reports false when no AudioManager was obtained.
        return audioManager == null ? false : audioManager.isWiredHeadsetOn();
    }


    public void saveAudioMode() {
        // Overwrites any mode saved by an earlier call.
        savedMode = audioManager.getMode();
    }
}
