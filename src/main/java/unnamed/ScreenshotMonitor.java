package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for screenshots while screen capture is forbidden and deletes each new screenshot
 * image (images whose path names a screenshot folder).
 */
public final class ScreenshotMonitor {
    private static final String TAG = "ScreenshotMonitor";
    private static ContentObserver observer;
    private static Context appContext;

    private ScreenshotMonitor() {
    }

    public static synchronized void start(Context context) {
        if (observer != null) {
            return;
        }
        appContext = context.getApplicationContext();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                deleteScreenshots();
            }
        };
        appContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                observer);
    }

    public static synchronized void stop() {
        if (observer != null && appContext != null) {
            appContext.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
    }

    private static void deleteScreenshots() {
        try {
            int deleted = appContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + " LIKE ?", new String[]{"%creenshot%"});
            Logger8.info(TAG, "deleted screenshots: " + deleted);
        } catch (Exception e) {
            Logger8.error(TAG, "delete screenshots exception:" + e);
        }
    }
}
