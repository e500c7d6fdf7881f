package unnamed;

/**
 * 动态申请权限回调
 */

public interface PermissionCallback2 {

    /**
     * 权限赋予成功
     */
    void onGranted();

    /**
     * 权限赋予失败
     */
    void onDenied();

}
