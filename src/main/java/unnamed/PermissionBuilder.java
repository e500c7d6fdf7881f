/*
 * Fluent builder for a runtime permission request; the self-referencing type parameter lets
 * withTarget and withPermissions return the implementing builder type for chaining.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface PermissionBuilder<T extends PermissionBuilder> {

    /**
     * 自动接收结果
     */
    T withTarget(Object target);

    /**
     * @param permissions 待申请的权限
     */
    @NonNull
    T withPermissions(String... permissions);

    /**
     * 申请权限，申请成功调用{@link PermissionCallback2#onGranted()}，不成功调用{@link PermissionCallback2#onDenied()}
     */
    void request();

}
