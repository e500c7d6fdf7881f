/*
 * Holds the Knox and Safe license strings and a set of boolean status flags (injected, removed,
 * status uploaded, create executed) in the inherited store. resetAllStatus clears six of these
 * flags in one call and leaves the licenses and the create-executed marker untouched.
 */
package unnamed;

public final class KnoxSafePrefs extends ConfigBase {
    private static final String tag = KnoxSafePrefs.class.getSimpleName();

    public static void setSafeLicense(String license) {
        store.putString("safe_license", license);
    }

    public static String getSafeLicense() {
        return store.getString("safe_license");
    }

    public static void setKnoxLicense(String license) {
        store.putString("knox_license", license);
    }

    public static String getKnoxLicense() {
        return store.getString("knox_license");
    }


    /**
     * Only ever writes true. resetAllStatus does not clear this key.
     */
    public static void markKnoxCreateExecuted() {
        store.putBoolean("knox_create_executed", true);
    }


    public static void setKnoxRemoved(boolean removed) {
        store.putBoolean("knox_removed", removed);
    }


    public static void setSafeStatusUpload(boolean isUpLoad) {
        store.putBoolean("safe_status_upload", isUpLoad);
    }

    public static boolean isSafeStatusUpload() {
        return store.getBoolean("safe_status_upload", false);
    }

    public static void setKnoxStatusUpload(boolean isUpLoad) {
        store.putBoolean("knox_status_upload", isUpLoad);
    }

    public static boolean isKnoxStatusUpload() {
        return store.getBoolean("knox_status_upload", false);
    }

    public static void setKnoxContainerStatusUpload(boolean isUpLoad) {
        store.putBoolean("knox_container_status_upload", isUpLoad);
    }


    public static void setKnoxInjected(boolean injected) {
        store.putBoolean("knox_injected", injected);
    }

    public static boolean isKnoxInjected() {
        return store.getBoolean("knox_injected", false);
    }

    public static void setSafeInjected(boolean injected) {
        store.putBoolean("safe_injected", injected);
    }

    public static boolean isSafeInjected() {
        return store.getBoolean("safe_injected", false);
    }

    /**
     * Each setter writes its own key, so the six writes are separate store calls. Both license
     * strings and "knox_create_executed" keep their values.
     */
    public static void resetAllStatus() {
        Logger8.log(tag, "resetAllStatus");
        setSafeInjected(false);
        setKnoxInjected(false);
        setKnoxRemoved(false);
        setSafeStatusUpload(false);
        setKnoxStatusUpload(false);
        setKnoxContainerStatusUpload(false);
    }
}
