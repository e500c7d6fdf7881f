/*
 * Receives the granted or denied outcome of a permission request, identified by its request code.
 */
package unnamed

interface PermissionCallback {
    fun onPermissionGranted(requestCode: Int)
    fun onPermissionDenied(requestCode: Int)
}
