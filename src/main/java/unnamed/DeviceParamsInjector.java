/*
 * Adds six client-description headers to a request: a fixed Android device type, brand and model
 * joined by a space, the OS release, the app package name, the app version name and the SDK id.
 */
package unnamed;

import android.os.Build;

@SuppressWarnings("WeakerAccess")
class DeviceParamsInjector {
    static void addDeviceParams(HttpRequestInfo request) {
        request.addHeader("clientDeviceType", "Android");
        request.addHeader("clientDeviceModel", Build.BRAND + " " + Build.MODEL);
        request.addHeader("clientDeviceOSVersion", Build.VERSION.RELEASE);
        request.addHeader("clientAppName", AppRuntime.getApplication().getPackageName());
        request.addHeader("clientAppVersion", AppRuntime.getVersionName());
        request.addHeader("clientChannelId", AppRuntime.getSdkId());
    }
}
