/*
 * Holds a process-wide screenshot flag and applies it to the window of H.finalActivity. Enabling
 * clears FLAG_SECURE and disabling sets it. The window change is posted to that activity's UI
 * thread through ScreenshotUpdater. The flag can be set by a direct call or from a broadcast
 * extra.
 */
package unnamed;

import static android.view.WindowManager.LayoutParams.FLAG_SECURE;

import android.app.Activity;
import android.content.Intent;

import com.nq.sandboxImpl.jni.H;

public final class ScreenshotControl {

    /**
     * Defaults to true, so screenshots are allowed until something disables them.
     */
    private static boolean enabled = true;

    public static void setEnable(boolean b) {
        SandboxLog.logDebug("Screenshot", "setEnable: " + b);
        enabled = b;
        // Without a current activity only the flag changes; no window is updated.
        if (H.finalActivity != null)
            H.finalActivity.runOnUiThread(new ScreenshotUpdater());
    }

    public static boolean isEnable() {
        SandboxLog.logDebug("Screenshot", "isEnable: " + enabled);
        return enabled;
    }

    public static void handleBroadcast(Intent intent) {
        // A broadcast without the extra counts as true and re-enables screenshots.
        boolean b = intent.getBooleanExtra("enableScreenshot", true);
        SandboxLog.logDebug("Screenshot", "broadcastReceiverCallback: " + b);
        setEnable(b);
    }

    public static void applySecureFlag(Object obj) {
        // Null or non-Activity input is ignored, and window exceptions are printed rather than
        // thrown.
        if (obj instanceof Activity)
            try {
                ((Activity) obj).getWindow().addFlags(FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public static void clearSecureFlag(Object obj) {
        if (obj instanceof Activity)
            try {
                ((Activity) obj).getWindow().clearFlags(FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
