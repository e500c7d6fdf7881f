/*
 * Static entry points that take a PatternLockCallback2 and the arguments of one of its event
 * methods. Two of them are deprecated, like the callback methods they pair with.
 */
package unnamed;

import android.app.Activity;

public abstract class PatternCallbackHelper {

    @Deprecated
    public static void dispatchEventWithActivity(PatternLockCallback2 callback, int type, Activity activity) {
    }

    @Deprecated
    public static void dispatchEvent(PatternLockCallback2 callback, int type) {
    }

    public static void dispatchVerifyResult(PatternLockCallback2 callback, int status, Activity activity, VerifyResult result) {
    }

    public static void dispatchMessage(PatternLockCallback2 callback, int type, String message) {
    }
}
