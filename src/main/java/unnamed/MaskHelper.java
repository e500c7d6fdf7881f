/*
 * Draws a watermark over a mask view via WatermarkManager, deferred with View.post so it runs on
 * the UI thread after the view's pending work; it does nothing for a null or finishing activity or
 * a null mask.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class MaskHelper {

    public static void showMask(final Activity activity, final View mask, final String moduleName) {
        if (activity == null || activity.isFinishing() || mask == null) {
            return;
        }
        mask.post(new Runnable() {
            @Override
            public void run() {
                WatermarkManager.getInstance().drawWaterMark(activity, mask, moduleName);
            }
        });
    }
}
