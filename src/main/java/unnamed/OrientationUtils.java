package unnamed;

import android.app.Activity;
import android.view.Surface;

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

    /**
     * The device orientation rounded to 0, 90, 180 or 270. The last value is kept until the
     * sensor is more than 50 degrees (45 plus a 5 degree margin) away from it, so the screen
     * does not flip back and forth near a boundary. lastOrientation -1 means none yet.
     */
    public static int roundOrientation(int orientation, int lastOrientation) {
        boolean changeOrientation;
        if (lastOrientation == -1) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - lastOrientation);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = dist >= 45 + 5;
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return lastOrientation;
    }

    /** The rotation of the activity's display in degrees. */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

}
