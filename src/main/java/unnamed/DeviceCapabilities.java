package unnamed;

/**
 * Whether this device limits broadcast receivers per app through LoadedApk.mReceiverResource (the
 * vendor's whitelist RegisterCompat joins): Huawei devices do.
 */
public class DeviceCapabilities {

    /**
     * Devices whose WebView needs its APK added as a shared library (WebViewCompat) beyond the
     * compat devices: no other device is known to need it.
     */
    public static boolean isWebViewCompatDevice() {
        return false;
    }

    public static boolean isCompatDevice() {
        return DeviceChecker.isHuawei();
    }
}
