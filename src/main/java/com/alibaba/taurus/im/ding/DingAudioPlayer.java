/*
 * Singleton wrapper around the shared VoicePlayer2 that plays ding audio attachments and relays
 * player callbacks to one PlayListener. play acts as a toggle: the same attachment pauses while
 * playing, resumes while paused, and anything else stops the shared player, re-registers the
 * callback and starts the new clip from the beginning. currentAudio remembers the attachment this
 * wrapper last started, is compared by reference, and is cleared on completion or error. Status is
 * never cached here; it is read from VoicePlayer2 each time, so it reflects the shared player even
 * when other code drives it.
 */
package com.alibaba.taurus.im.ding;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import unnamed.AudioAttachment;
import unnamed.LogUtil;
import unnamed.VoicePlayer2;

/**
 * 钉音频播放.
 */

public class DingAudioPlayer {
    /**
     * Only the listener passed to the latest play call receives callbacks; an earlier one is
     * replaced.
     */
    private PlayListener listener;
    /**
     * Compared with ==, so a different attachment object with the same path counts as a new clip
     * and restarts playback instead of toggling.
     */
    private Object currentAudio;
    /**
     * Forwards VoicePlayer2 events to the current listener; every method null-checks because play
     * may have been given a null listener.
     */
    private VoicePlayer2.VoiceListener playerCallback = new VoicePlayer2.VoiceListener() {
        @Override
        public void onPlayStart(Object id) {
            if (listener != null) {
                listener.onStart(id);
            }
        }

        @Override
        public void onResume(Object id) {
            if (listener != null) {
                listener.onResume(id);
            }
        }

        @Override
        public void onPause(Object id) {
            if (listener != null) {
                listener.onPause(id);
            }
        }

        @Override
        public void onStop(Object id) {
            if (listener != null) {
                listener.onBuffering(id);
            }
        }

        @Override
        public void onError(Object id, int errorCode) {
            if (listener != null) {
                listener.onError(id, errorCode);
            }
            // Clearing it makes the next play on the same attachment start over instead of trying
            // to resume.
            currentAudio = null;
            LogUtil.logError("IM", "DingAudioPlayer", "play ding audio failed:" + errorCode);
        }

        @Override
        public void onComplete(Object id) {
            if (listener != null) {
                listener.onComplete(id);
            }
            currentAudio = null;
        }

        @Override
        public void onProgress2(Object id, int currentPosition, int max) {
            if (listener != null) {
                listener.onProgress(id, currentPosition, max);
            }
        }
    };

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization ensures it is built once.
     */
    static class InstanceHolder {
        private static DingAudioPlayer instance = new DingAudioPlayer();

        private InstanceHolder() {
        }
    }

    private DingAudioPlayer() {
    }

    public static DingAudioPlayer getInstance() {
        return InstanceHolder.instance;
    }

    public void play(AudioAttachment audioDing, PlayListener listener) {
        this.listener = listener;
        VoicePlayer2 voicePlayer = VoicePlayer2.getInstance();
        // Example: tapping the same attachment twice while it plays calls pause, a third tap sees
        // STATUS_PAUSED and resumes.
        if (getStatus() == PlayStatus.STATUS_PLAYING && currentAudio == audioDing) {
            voicePlayer.pause();
        } else if (getStatus() == PlayStatus.STATUS_PAUSED && currentAudio == audioDing) {
            voicePlayer.resume();
        } else {
            // Removing before adding keeps the callback registered exactly once no matter how
            // often play is called.
            voicePlayer.removeListener(playerCallback);
            voicePlayer.addListener(playerCallback);
            // Stops whatever the shared player was doing before currentAudio is switched to the
            // new attachment.
            voicePlayer.stop();
            currentAudio = audioDing;
            // Both maps carry bizType "im"; the request map also sends the artifact entry, so
            // sizes 1 and 2 match their contents.
            Map<String, String> headParams = new HashMap<>(1);
            Map<String, String> requestParams = new HashMap<>(2);
            headParams.put("bizType", "im");
            requestParams.put("bizType", "im");
            requestParams.put("artifact", "ENCRYPT_ARTIFACT");
            // Starts at position 0 with the duration cast to int, which drops any fractional part.
            VoicePlayer2.getInstance().playFrom(audioDing, audioDing.path, 0, (int)audioDing.duration, headParams, requestParams);
        }
    }

    public void pause() {
        VoicePlayer2 voicePlayer = VoicePlayer2.getInstance();
        // Acts only when the shared player's current id is this wrapper's attachment and it is
        // playing, so audio started by other code is left alone.
        if (currentAudio == voicePlayer.getCurrentId() && getStatus() == PlayStatus.STATUS_PLAYING) {
            voicePlayer.pause();
        }
    }

    public void stop() {
        VoicePlayer2 voicePlayer = VoicePlayer2.getInstance();
        // Same guard as pause: a paused clip, or one owned by other code, is not stopped.
        if (currentAudio == voicePlayer.getCurrentId() && getStatus() == PlayStatus.STATUS_PLAYING) {
            voicePlayer.stop();
        }
    }

    /**
     * Read live from VoicePlayer2 rather than tracked locally.
     */
    public @PlayStatus int getStatus() {
        return VoicePlayer2.getInstance().getPlayState();
    }

    /**
     * Source-retained IntDef that lets lint check values passed where a PlayStatus is expected; at
     * runtime these are plain ints.
     */
    @IntDef({
            PlayStatus.STATUS_STOPED,
            PlayStatus.STATUS_PLAYING,
            PlayStatus.STATUS_PAUSED,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayStatus {
        int STATUS_STOPED = 0;
        int STATUS_PLAYING = 1;
        int STATUS_PAUSED = 2;
    }

    public interface PlayListener {
        void onStart(Object id);
        void onResume(Object id);
        void onPause(Object id);
        void onBuffering(Object id);
        void onProgress(Object id, int progress, int total);
        void onError(Object id, int errorCode);
        void onComplete(Object id);
    }

    /**
     * Empty implementations so callers override only the callbacks they need.
     */
    public static abstract class PlayListenerAdapter implements PlayListener {
        @Override
        public void onStart(Object id) {
        }
        @Override
        public void onResume(Object id) {
        }
        @Override
        public void onPause(Object id) {
        }
        @Override
        public void onBuffering(Object id) {
        }
        @Override
        public void onProgress(Object id, int progress, int total) {
        }
        @Override
        public void onError(Object id, int errorCode) {
        }
        @Override
        public void onComplete(Object id) {
        }
    }

}
