package unnamed

import android.content.pm.PackageManager

/**
 * Holds the permission requests that DevicePermissionActivity is asking for, by request code, and
 * tells each its outcome: granted only when every permission was granted.
 */
object PermissionResultDispatcher {

    private val pending = HashMap<Int, PermissionRequest>()

    @Synchronized
    fun add(request: PermissionRequest) {
        pending[request.requestCode] = request
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val request = synchronized(this) { pending.remove(requestCode) } ?: return
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (granted) {
            request.listener.onPermissionGranted(requestCode)
        } else {
            request.listener.onPermissionDenied(requestCode)
        }
    }
}
