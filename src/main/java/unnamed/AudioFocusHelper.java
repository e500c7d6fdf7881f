/*
 * Wraps the release of audio focus behind a plain abstract listener, so callers need not implement
 * the platform focus-change interface themselves. Each AudioFocusListener lazily creates one inner
 * adapter, which forwards platform callbacks to onFocusChanged. abandonAudioFocusWithListener
 * hands that cached adapter to AudioManager, so repeated calls for one listener pass the same
 * object.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

import static android.os.Build.VERSION_CODES.FROYO;

/**
 * 包装音频焦点的释放
 * 避免独立的audioFocusChangeListener的存在
 */

public class AudioFocusHelper {

    /**
     * 因为AudioManager.OnAudioFocusChangeListener不是每个版本都支持，所以定义此抽象类
     */
    public abstract static class AudioFocusListener {

        private AudioFocusChangeAdapter adapter;

        @TargetApi(FROYO)
        private AudioFocusChangeAdapter getAdapter() {
            // Created on first use and then reused for the life of the listener.
            if (adapter == null) {
                adapter = new AudioFocusChangeAdapter();
            }
            return adapter;
        }

        public abstract void onFocusChanged(int focusChange);

        @TargetApi(FROYO)
        class AudioFocusChangeAdapter implements AudioManager.OnAudioFocusChangeListener {
            private AudioFocusChangeAdapter() {
            }

            @Override
            public void onAudioFocusChange(int focusChange) {
                // Forwards the platform's focus-change value unchanged to the outer listener's
                // abstract hook.
                AudioFocusListener.this.onFocusChanged(focusChange);
            }
        }

    }

    public static void abandonAudioFocus(Context context) {
        AudioFocusHelper.abandonAudioFocusWithListener(context, null);
    }

    public static void abandonAudioFocusWithListener(Context context, AudioFocusListener audioFocusChangeListener) {
        try {
            if (BaseModelImpl.isSdkAtLeast(8)) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // 仅在Android 2.2及以上版本调用
                am.abandonAudioFocus(audioFocusChangeListener == null ? null : audioFocusChangeListener.getAdapter());
            }
        } catch (Throwable t) {
            // Any Throwable, including a failure from a missing audio service, is only printed, so
            // this call never throws to its caller.
            t.printStackTrace();
        }
    }

}
