package unnamed;

import android.app.Activity;

/**
 * 设置Activity屏幕方向
 *
 */
public class OrientationUtils {

    /**
     * 设置Activity的屏幕方向
     *
     * @param activity Activity
     */
    public static void setOrientation(final Activity activity, int screenOrientation) {
        // A null activity is ignored, and any Throwable from the system is logged rather than
        // thrown.
        if (null != activity) {
            try {
                activity.setRequestedOrientation(screenOrientation);
            } catch(Throwable e) {
                TraceLogger2.logError("im", null, TextHelper.concat("setRequestedOrientation failed, error", e.getMessage()));
            }
        }
    }

}
