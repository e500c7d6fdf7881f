package unnamed;

/**
 * Whether this device limits broadcast receivers per app through LoadedApk.mReceiverResource (the
 * vendor's whitelist RegisterCompat joins): Huawei devices do.
 */
public class DeviceCapabilities {

    public static boolean isCompatDevice() {
        return DeviceChecker.isHuawei();
    }
}
