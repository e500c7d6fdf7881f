package unnamed;

import android.app.Activity;

/**
 * Re-applies the screenshot policy to an activity's window (posted a few times after it shows, as
 * the window may be replaced while it starts).
 */
public class ActivityUpdateTask implements Runnable {
    private final Activity activity;

    public ActivityUpdateTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (ScreenshotControl.isEnable()) {
            ScreenshotControl.clearSecureFlag(activity);
        } else {
            ScreenshotControl.applySecureFlag(activity);
        }
    }
}
