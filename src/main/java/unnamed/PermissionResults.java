/*
 * Holds at most one pending callback pair and routes the next permission result to it. A runtime
 * permission result counts as granted only when every entry is granted. An overlay result is
 * checked with Settings.canDrawOverlays against the pending context. Each dispatch runs one
 * runnable, clears the holder and drops the static reference, so each callback fires at most once.
 * requestCode is not examined.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Permission requests results dispatcher.
 *
 */
public final class PermissionResults {

    /**
     * Single shared slot, and a result that arrives while it is null is discarded.
     */
    private static PendingCallback pendingCallback;

    public static class PendingCallback {
        private Context context;
        private Runnable onGranted;
        private Runnable onDenied;

        public Context getContext() {
            return context;
        }

        void dispatch(boolean granted) {
            if (granted) {
                if (onGranted != null) {
                    onGranted.run();
                }
            } else {
                if (onDenied != null) {
                    onDenied.run();
                }
            }
            // Releases the context and runnables once one of them has run.
            clear();
        }

        private void clear() {
            context = null;
            onGranted = null;
            onDenied = null;
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (pendingCallback != null) {
            pendingCallback.dispatch(allGranted(grantResults));
            pendingCallback = null;
        }
    }

    @TargetApi(23)
    public static void onOverlayPermissionResult(int requestCode, int resultCode, Intent data) {
        if (pendingCallback == null) {
            return;
        }
        pendingCallback.dispatch(Settings.canDrawOverlays(pendingCallback.getContext()));
        pendingCallback = null;
    }

    private static boolean allGranted(int[] grantResults) {
        // An empty array, as Android gives for an interrupted request, counts as denied.
        if (grantResults.length < 1) return false;
        for (int n : grantResults) {
            if (n != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
