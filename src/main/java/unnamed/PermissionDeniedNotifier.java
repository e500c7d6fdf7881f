/*
 * Builds a denial text with PermissionMessages.getDeniedMessage and formats it into a string
 * resource. It then shows the result through ToastUtils4, which may post to the main thread and
 * drops repeats within two seconds.
 */
package unnamed;

import unnamed.ResourceConstants.StringConstants;
import android.content.Context;

public class PermissionDeniedNotifier {

    /**
     * 以Toast展示权限被拒绝的提示信息
     */
    public static void showPermissionDeniedMessage(Context context, String[] permissions) {
        if (context != null && permissions != null && permissions.length > 0) {
            String deniedPermissions = PermissionMessages.getDeniedMessage(context, permissions);
            String message = context.getString(
                ResourceConstants.StringConstants.dt_permission_denied_message,
                deniedPermissions);
            ToastUtils4.showToast(context, message);
        }
    }
}
