package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screens stay in portrait on phones; on a tablet (a large or bigger screen) they follow the
 * device.
 */
public class OrientationHelper {

    /** The device's own screen, whatever the activity is shown in. */
    public static boolean isPad() {
        return isLarge(Resources.getSystem().getConfiguration());
    }

    /** The screen this context draws on. */
    public static boolean isPad(Context context) {
        return context != null && isLarge(context.getResources().getConfiguration());
    }

    private static boolean isLarge(Configuration config) {
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void applyOrientation(Activity activity) {
        if (isPad() && isPad(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
