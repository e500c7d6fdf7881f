package unnamed

import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import com.alibaba.alimeeting.uisdk.permission.DevicePermissionActivity

/**
 * Asks for the permissions of a request: granted at once when the app holds them all, otherwise
 * through DevicePermissionActivity, whose result PermissionResultDispatcher hands to the request.
 */
object PermissionManager {

    fun request(request: PermissionRequest) {
        val activity = request.activity ?: return
        val permissions = request.getPermissions()
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            request.listener.onPermissionGranted(request.requestCode)
            return
        }
        PermissionResultDispatcher.add(request)
        DevicePermissionActivity.start(activity, ArrayList(missing), request.requestCode)
    }
}
