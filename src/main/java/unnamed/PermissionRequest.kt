/*
 * Base for a permission request whose subclasses supply a title resource and the permission names.
 * The activity is held weakly and reads as null once collected.
 */
package unnamed

import android.support.v4.app.FragmentActivity
import java.lang.ref.WeakReference

abstract class PermissionRequest(
        activity: FragmentActivity,
        val listener: PermissionCallback,
        val requestCode: Int
) {
    private val permissions = ArrayList<String>()
    private val activityRef = WeakReference(activity)
    val activity: FragmentActivity?
        get() = activityRef.get()

    abstract fun getPermissionTitleRes(): Int
    protected abstract fun fillPermissions(permissions: MutableList<String>)

    fun getPermissions(): ArrayList<String> {
        // fillPermissions runs on every call against the same retained list, and that same
        // instance is returned.
        fillPermissions(permissions)
        return permissions
    }
}
