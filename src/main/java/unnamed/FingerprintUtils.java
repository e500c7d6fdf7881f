package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Fingerprint utils
 *
 */

public class FingerprintUtils {
    /**
     * Static helpers only, so no instances.
     */
    private FingerprintUtils() {
    }

    /**
     * 判断当前支持指纹模块
     *
     * @param context
     * @return if support finger, return true ; other is false
     */
    public static boolean isFingerprintAvailable(@NonNull Context context) {
        // Fails fast on null, because @NonNull is only a lint hint and is not enforced at runtime.
        if (context == null) {
            throw new IllegalArgumentException("context must be not-null");
        }
        boolean result = false;
        // FingerprintManager exists only from API 23 (M). Below that the result is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager manager = (FingerprintManager)
                    context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (null != manager) {
                result = isFingerprintReady(context, manager);
            }
        }
        return result;
    }

    /**
     * 判断是否有指纹权限、指纹硬件且已录入指纹
     *
     * @param context
     * @param fingerprintManager
     * @return if support finger, return true ; other is false
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isFingerprintReady(@NonNull Context context, FingerprintManager fingerprintManager) {
        // Ready means the permission is granted, the hardware is present and at least one
        // fingerprint is enrolled. Any exception from the manager counts as not ready.
        boolean result = false;
        //noinspection ResourceType
        if (checkPermission(context, android.Manifest.permission.USE_FINGERPRINT)) {
            try {
                if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 验证权限
     *
     * @param context
     * @param permissionString permission
     * @return if is has, return true ; other is false
     */
    public static boolean checkPermission(Context context, String permissionString) {
        // Same null contract as isFingerprintAvailable.
        if (context == null) {
            throw new IllegalArgumentException("context must be not-null");
        }
        boolean result = false;
        // An exception thrown during the check leaves the result false, which is treated as not
        // granted.
        try {
            if (ContextCompat.checkSelfPermission(context, permissionString) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
                // is not granted
            }
        } catch (Exception e) {
        }
        return result;
    }
}
