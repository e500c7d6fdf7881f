/*
 * Posted by ScreenshotControl.setEnable to the UI thread; it clears FLAG_SECURE on H.finalActivity
 * when screenshots are enabled and sets it otherwise.
 */
package unnamed;

import com.nq.sandboxImpl.jni.H;

final class ScreenshotUpdater implements Runnable {
    @Override
    public final void run() {
        if (ScreenshotControl.isEnable())
            ScreenshotControl.clearSecureFlag(H.finalActivity);
        else
            ScreenshotControl.applySecureFlag(H.finalActivity);
    }
}
