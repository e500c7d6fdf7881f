/*
 * Empty implementation of every voice listener callback, so a subclass overrides only the events
 * it needs.
 */
package unnamed;

import android.app.Activity;

public class VoicePlayerListenerAdapter implements VoicePlayer2.ActivityVoiceListener {

    /**
     * removeListenersByActivity returns early on a null activity and compares by identity.
     * Returning null here therefore means an instance is never removed that way unless a subclass
     * overrides this method.
     */
    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void onPlayStart(Object id) {

    }

    @Override
    public void onResume(Object id) {

    }

    @Override
    public void onPause(Object id) {

    }

    @Override
    public void onStop(Object id) {

    }

    @Override
    public void onError(Object id, int errorCode) {

    }

    @Override
    public void onComplete(Object id) {

    }

    @Override
    public void onProgress2(Object id, int pos, int duration) {

    }

}
