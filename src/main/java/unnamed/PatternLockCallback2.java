package unnamed;

import android.app.Activity;

/**
 * Events from the pattern-lock flow. Activity arguments are the screen that raised the event.
 * Callers implement onBack and the events of the verification they start (fingerprint: onEvent and
 * onEventWithActivity; gesture and password: onVerifyResult and onMessage); the others do nothing.
 */
public interface PatternLockCallback2 {
    void onBack();
    @Deprecated
    default void onEventWithActivity(int type, Activity activity) {
    }
    @Deprecated
    default void onEvent(int type) {
    }
    default void onVerifyResult(int code, Activity activity, VerifyResult data) {
    }
    default void onMessage(int type, String message) {
    }

}
