/*
 * Asks for camera and microphone permissions, passing 0xBA to the base request. Both permissions
 * are added only when the list it receives is still empty, so entries already there are kept
 * unchanged.
 */
package unnamed

import android.support.v4.app.FragmentActivity

class CameraMicPermissionRequest(activity: FragmentActivity, listener: PermissionCallback) :
    PermissionRequest(activity, listener, 0xBA) {
    override fun fillPermissions(permissions: MutableList<String>) {
        if (permissions.isEmpty()) {
            permissions.add("android.permission.CAMERA")
            permissions.add("android.permission.RECORD_AUDIO");
        }
    }

    override fun getPermissionTitleRes(): Int {
        return R.string.meeting_permission_reason
    }
}
