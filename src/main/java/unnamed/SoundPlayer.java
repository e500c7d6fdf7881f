/*
 * Plays short notification sounds from raw resources through a one-stream SoundPool. Each resource
 * is loaded once and its sample id is reused afterwards. Once released, the player refuses to
 * play, and the host then replaces it with a new one.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.RawRes;
import android.util.SparseArray;

public class SoundPlayer {
    private SoundPool soundPool;
    private boolean released = false;
    private boolean playing = false;
    private SparseArray<Integer> soundIds = new SparseArray<>();

    private SoundPlayer() {
        // API 21 and later use the builder with notification usage; older versions use the
        // constructor with the notification stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 1);
        }


    }

    public static SoundPlayer create() {
        return new SoundPlayer();
    }

    public void play(@RawRes final int resId) {
        // playing blocks new requests while a first load is pending, so a second play during
        // loading is dropped, not queued.
        if (isEnabled() && !playing) {
            playing = true;
            Integer soundId = soundIds.get(resId);
            if (soundId == null) {
                // The listener is set before load, so the completion callback plays the sample,
                // caches its id and clears playing, whatever the load status.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                        soundIds.put(resId, sampleId);
                        playing = false;
                    }
                });
                soundPool.load(AppRuntime.getApplication(), resId, 1);
            } else {
                soundPool.play(soundId, 1, 1, 1, 0, 1f);
                playing = false;
            }
        }

    }

    public boolean isEnabled() {
        return !released;
    }

    public void release() {
        if (soundPool != null) {
            // Guarded on the pool, so a second release does nothing.
            released = true;
            soundPool.release();
            soundPool = null;
        }
    }
}
