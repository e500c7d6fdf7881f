/*
 * Switches call audio between the loudspeaker, the earpiece and a Bluetooth SCO headset through
 * the platform AudioManager. create picks a mode strategy by SDK level and installs it in an
 * AudioRegulator. The regulator fetches the AudioManager from DingtalkBase on each call instead of
 * keeping one. Every routing and switch method returns early while a wired headset is plugged in,
 * and the switch methods can show a toast before routing.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import unnamed.DingtalkBase;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class AudioRegulatorManager {

    static final String model = Build.MODEL;

    public static class CommunicationModeStrategy implements AudioModeStrategy {

        @Override
        public void setCallMode(AudioManager audioManager) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        }

        @Override
        public void resetMode(AudioManager audioManager) {
            audioManager.setMode(AudioManager.MODE_NORMAL);

        }

    }

    public static class InCallModeStrategy implements AudioModeStrategy {

        @Override
        public void setCallMode(AudioManager audioManager) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

        @Override
        public void resetMode(AudioManager audioManager) {
            audioManager.setMode(AudioManager.MODE_NORMAL);

        }

    }

    /**
     * Pairs the mode used while routing a call with the reset back to MODE_NORMAL; AudioRegulator
     * calls these around its routing steps and skips them when no strategy has been set.
     */
    public interface AudioModeStrategy {

        public void setCallMode(AudioManager audioManager);

        public void resetMode(AudioManager audioManager);

    }

    public static AudioRegulator create(Context context) {
        AudioRegulator r = new AudioRegulator(context.getApplicationContext());
        AudioModeStrategy s;

        // A value of 21 or more selects MODE_IN_COMMUNICATION; anything lower gets MODE_IN_CALL.
        if (ToastUtils5.getSdkInt() >= 21) {
            s = new CommunicationModeStrategy();

        } else {
            s = new InCallModeStrategy();
        }

        r.setStrategy(s);
        return r;
    }

    public static class AudioRegulator {

        private AudioModeStrategy strategy;

        public AudioRegulator(Context context) {
        }

        public void setStrategy(AudioModeStrategy setter) {
            strategy = setter;
        }

        /**
         * route to speaker
         */
        public void routeToSpeaker() {
            // A plugged wired headset leaves routing untouched. The same holds when no
            // AudioManager is available, because isHeadsetAbsent then returns false.
            if (!isHeadsetAbsent()) {
                return;
            }
            AudioManager audioManager = DingtalkBase.getInstance().getDDContext().genAudioManager();
            if (audioManager == null) {
                return;
            }
            if (strategy != null) {
                strategy.resetMode(audioManager);
            }
            // The music volume is read before the speakerphone switch and written back afterwards,
            // so the switch leaves that stream at the same level.
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Bluetooth is chosen only when SCO is already on and the headset profile is not
            // reported disconnected; in any other case the loudspeaker is used. So a speaker
            // request with SCO on and a connected headset still ends on Bluetooth, back in call
            // mode after the reset above.
            if (!audioManager.isBluetoothScoOn() || !isBluetoothScoAvailable()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.ADJUST_SAME);
            } else {
                if (strategy != null) {
                    strategy.setCallMode(audioManager);
                }
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            }

        }

        public void routeToHandset() {
            if (!isHeadsetAbsent()) {
                return;
            }
            AudioManager audioManager = DingtalkBase.getInstance().getDDContext().genAudioManager();
            if (audioManager == null) {
                return;
            }
            // Unlike routeToSpeaker, call mode is entered first and kept on both branches.
            if (strategy != null) {
                strategy.setCallMode(audioManager);
            }
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (!audioManager.isBluetoothScoOn() || !isBluetoothScoAvailable()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.ADJUST_SAME);
            } else {
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            }

        }

        /**
         * judge whether headset is absent
         *
         * @return true: absent and false: present
         */
        public boolean isHeadsetAbsent() {

            boolean isAbsent = false;
            AudioManager audioManager = DingtalkBase.getInstance().getDDContext().genAudioManager();

            if (audioManager != null) {
                isAbsent = !audioManager.isWiredHeadsetOn();
            }

            return isAbsent;
        }

        /**
         * is bluetooth headset state changed to the connected
         *
         * @return false only when the headset profile is known to be disconnected
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public boolean isBluetoothScoAvailable() {
            // Starts true, so releases before API 14 and any exception, such as a null default
            // adapter on a device without Bluetooth, report the headset as available.
            boolean available = true;
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    available = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET) != BluetoothHeadset.STATE_DISCONNECTED;
                }
            } catch (Exception e) {
            }

            return available;
        }

        public void switchToHandsetWithNotice() {
            switchToHandset(false);
        }

        /**
         * isInit true suppresses the toast. The headset check here stops the toast from appearing
         * when routeToHandset would do nothing.
         */
        public void switchToHandset(boolean isInit) {
            if (!isHeadsetAbsent()) {
                return;
            }
            if (!isInit) {
                ToastUtils5.showToast(ResourceIds14.StringIds.switch_to_handset);
            }
            routeToHandset();
        }

        public void switchToSpeaker(boolean isInit) {
            if (!isHeadsetAbsent()) {
                return;
            }
            if (!isInit) {
                ToastUtils5.showToast(ResourceIds14.StringIds.switch_to_speaker);
            }
            routeToSpeaker();
        }

        public void requestAudioFocus() {
            AudioManager audioManager = DingtalkBase.getInstance().getDDContext().genAudioManager();
            if (audioManager != null) {
                // Transient focus is requested with a null listener, so focus changes are not
                // reported back to this class.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }

    }
}
