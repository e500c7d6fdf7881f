package unnamed;

/**
 * The sandbox policy in force in this process, read by the hooks: which device functions the
 * wrapped app may use, the clipboard mode (2 passes the clipboard to the system, any other value
 * keeps it in the sandbox), and whether the network is restricted (to a network type and SSID).
 * Without a policy nothing is restricted.
 */
public final class NetworkConfig {
    private static volatile boolean bluetoothEnabled = true;
    private static volatile boolean cameraEnabled = true;
    private static volatile boolean microphoneEnabled = true;
    private static volatile int past = 2;
    private static volatile boolean restrictNetwork;
    private static volatile int networkType;
    private static volatile String ssid;
    private static volatile boolean clearOnExit;
    private static volatile boolean localConfigCleared;
    private static volatile boolean shareUrlsCleared;
    private static volatile boolean watermarkCleared;
    private static volatile boolean callEnabled = true;
    private static volatile boolean contactsEnabled = true;
    private static volatile boolean mediaStoreEnabled = true;
    private static volatile boolean smsEnabled = true;
    private static volatile boolean radioAllowed = true;
    private static volatile boolean contactsAllowed = true;
    private static volatile boolean callLogAllowed = true;
    private static volatile boolean smsAllowed = true;
    private static volatile boolean smsSendAllowed = true;
    private static volatile boolean telephonyAllowed = true;
    private static volatile boolean printAllowed = true;

    private NetworkConfig() {
    }

    public static void setBluetoothEnabled(boolean enabled) {
        bluetoothEnabled = enabled;
    }

    public static boolean isBluetoothAllowed() {
        return bluetoothEnabled;
    }

    public static void setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
    }

    public static boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public static void setMicrophoneEnabled(boolean enabled) {
        microphoneEnabled = enabled;
    }

    public static void setPast(int mode) {
        past = mode;
    }

    public static int getClipboardMode() {
        return past;
    }

    public static void setRestrictNetwork(boolean restrict) {
        restrictNetwork = restrict;
    }

    public static boolean isRestrictNetwork() {
        return restrictNetwork;
    }

    /** The network the app may use while restricted: 1 or 2 Wi-Fi (the SSID if set), else mobile. */
    public static int getNetworkType() {
        return networkType;
    }

    public static String getSsid() {
        return ssid;
    }

    public static void setClearOnExit(boolean clear) {
        clearOnExit = clear;
    }

    public static boolean isClearOnExit() {
        return clearOnExit;
    }

    public static void setLocalConfigCleared(boolean cleared) {
        localConfigCleared = cleared;
    }

    public static void setShareUrlsCleared(boolean cleared) {
        shareUrlsCleared = cleared;
    }

    public static void setWatermarkCleared(boolean cleared) {
        watermarkCleared = cleared;
    }

    public static boolean isCallEnabled() {
        return callEnabled;
    }

    public static boolean isContactsEnabled() {
        return contactsEnabled;
    }

    public static boolean isMediaStoreEnabled() {
        return mediaStoreEnabled;
    }

    public static boolean isSmsEnabled() {
        return smsEnabled;
    }

    public static boolean isRadioAllowed() {
        return radioAllowed;
    }

    public static boolean isContactsAllowed() {
        return contactsAllowed;
    }

    public static boolean isCallLogAllowed() {
        return callLogAllowed;
    }

    public static boolean isSmsAllowed() {
        return smsAllowed;
    }

    public static boolean isSmsSendAllowed() {
        return smsSendAllowed;
    }

    public static boolean isTelephonyAllowed() {
        return telephonyAllowed;
    }

    public static boolean isPrintAllowed() {
        return printAllowed;
    }
}
