/*
 * Static bridge between update logic and a UI callback held in one static listener. When no
 * listener is present, each forwarding method does nothing, and the Intent factories return null,
 * so callers must handle a null Intent. resultCode starts at -1 and bitmap at null.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

public class UpdateUiBridge {

    public static int resultCode = -1;
    public static Bitmap bitmap = null;
    /**
     * Read through getCounter; starts at 0.
     */
    private static int counter;
    private static UpdateUiCallback listener;

    public static int getCounter() {
        return counter;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static Intent createPrimaryIntent() {
        return listener != null ? listener.createPrimaryIntent() : null;
    }

    public static Intent createSecondaryIntent() {
        return listener != null ? listener.createSecondaryIntent() : null;
    }

    public static void dismiss() {
        if (listener != null) {
            listener.dismiss();
        }
    }

    public static Intent createIntentWithFlags(boolean isSystemNotification, int notificationFlag) {
        return listener != null ? listener.createIntentWithFlags(isSystemNotification, notificationFlag) : null;
    }

    /**
     * 升级信息的更新通告
     *
     * @param info 升级信息
     */
    public static void notifyUpdate(UpdateInfo info) {
        if (listener != null) {
            listener.onUpdate(info);
        }
    }

    /**
     * 错误信息的通知
     *
     * @param message 详细信息
     */
    public static void notifyError(String message) {
        // The logged-in flag is cleared only when a listener is present; with none, the error is
        // dropped and the login state stays unchanged.
        if (listener != null) {
            UserPrefs.setHasLoggedIn(false);
            listener.onError(message);
        }
    }

    public interface UpdateUiCallback {
        void onCancel();
        Intent createPrimaryIntent();
        Intent createSecondaryIntent();
        void dismiss();
        Intent createIntentWithFlags(boolean isSystemNotification, int notificationFlag);
        void onUpdate(UpdateInfo info);
        void onError(String message);
    }
}
