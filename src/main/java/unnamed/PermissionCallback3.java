package unnamed;

/**
 * The outcome of a runtime-permission request: all granted, a rationale to show first, denied,
 * or denied for good ("never ask again").
 */
public interface PermissionCallback3 {
    void onGranted();

    void onShowRationale();

    void onDenied();

    void onNeverAsk();
}
