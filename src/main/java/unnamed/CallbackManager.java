/*
 * Holds a single PatternLockCallback2 and forwards pattern-lock events to it. Replacing the
 * callback tells the old one onBack. Each dispatch method reads the current callback once, so a
 * callback swapped in mid-dispatch does not receive that event.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

public class CallbackManager {
    private volatile PatternLockCallback2 callback;

    /**
     * The swap happens under the lock, but the old callback's onBack runs after the lock is
     * released, so its code never runs while the lock is held. Setting the same instance again
     * still calls its onBack.
     */
    public void setCallback(PatternLockCallback2 callback) {
        PatternLockCallback2 currentCallback;
        synchronized (this) {
            currentCallback = this.callback;
            this.callback = callback;
        }

        if (currentCallback != null) {
            currentCallback.onBack();
        }
    }

    public void dispatch() {
        PatternLockCallback2 c = getCallback();
        if (c != null) {
            c.onBack();
        }
    }

    public void dispatchWithActivity(int type, Activity activity) {
        PatternLockCallback2 c = getCallback();
        if (c != null) {
            c.onEventWithActivity(type, activity);
        }
    }

    public void dispatchType(int type) {
        Log.d("CallbackManager", "" + type);
        PatternLockCallback2 c = getCallback();
        if (c != null) {
            Log.d("CallbackManager", "callback:" + type);
            c.onEvent(type);
        }
    }

    private synchronized PatternLockCallback2 getCallback() {
        return callback;
    }

    /**
     * Unlike setCallback, this drops the callback without calling its onBack.
     */
    public void clearCallback() {
        this.callback = null;
    }
}
