package unnamed;

import android.app.Activity;

/**
 * Events from the pattern-lock flow. Activity arguments are the screen that raised the event.
 */
public interface PatternLockCallback2 {
    void onBack();
    @Deprecated
    void onEventWithActivity(int type, Activity activity);
    @Deprecated
    void onEvent(int type);
    void onVerifyResult(int code, Activity activity, VerifyResult data);
    void onMessage(int type, String message);

}
