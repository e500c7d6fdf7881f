/*
 * Callback reporting whether a dialog-driven permission request succeeded.
 */
package unnamed;

/**
 * Dialog 授权请求回调
 */
public interface PermissionGrantCallback {
    void onPermissionGranted();
    void onPermissionDenied();
}
