/*
 * Adds a hook for showing a rationale before requesting permissions.
 */
package unnamed;

/**
 * RatinaleDialog 授权请求回调
 */
public interface PermissionRationaleCallback extends PermissionGrantCallback {
    void showRationale();
}
