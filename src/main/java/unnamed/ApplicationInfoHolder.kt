/*
 * Looks up this app's own ApplicationInfo from the package manager, with its manifest meta-data
 * bundle and shared library file paths filled in.
 */
package unnamed

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

class ApplicationInfoHolder {

    companion object{
        /**
         * Application info including meta-data and shared library files
         */
        fun getApplicationInfo2(): ApplicationInfo? {
           val context =  ComponentManager.ComponentManagerImpl.getInstance().context

            // Without GET_META_DATA in these OR-ed flags, metaData on the result would be null.
            return context.getPackageManager().getApplicationInfo(context.packageName,
                PackageManager.GET_META_DATA or PackageManager.GET_SHARED_LIBRARY_FILES)
        }
    }
}
