// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): the audio routing of a meeting: the output devices and the one in use.
package com.obravex.mediasdk.stream.audio;

import android.media.AudioManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AMRTCAudioManager {
    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    /** Told the device in use and the devices available after a change. */
    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Set<AudioManagerEvents> events = new HashSet<>();
    private AudioDevice selectedAudioDevice = AudioDevice.SPEAKER_PHONE;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public void addAudioManagerEvents(AudioManagerEvents listener) {
        events.add(listener);
    }

    public void removeAudioManagerEvents(AudioManagerEvents listener) {
        events.remove(listener);
    }

    public void setAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    /** Routes the sound to device and tells the listeners. */
    public void selectAudioDevice(AudioDevice device) {
        selectedAudioDevice = device;
        Set<AudioDevice> available = Collections.singleton(AudioDevice.SPEAKER_PHONE);
        for (AudioManagerEvents listener : new HashSet<>(events)) {
            listener.onAudioDeviceChanged(device, available);
        }
    }
}
