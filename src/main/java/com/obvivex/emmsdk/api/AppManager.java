package com.obvivex.emmsdk.api;

/**
 * The EMM's store of managed apps as the install and uninstall screens see it: where a
 * downloaded package is, and the result of installing or removing one.
 */
public interface AppManager {

    /** An app's state; the ordinal is the status code the app list stores (0 to 5). */
    enum AppStatus {
        Uninstalled,
        Installed,
        Updatable,
        Downloading,
        Installing,
        Pause,
        Unknown
    }

    /** Where a managed app runs. */
    enum AppType {
        General,
        InKnox,
        UemContainer,
        SandBox
    }

    /** The path of the downloaded package of an app version, or null. */
    String queryAppField(String packageName, String appUUID, int appId);

    /** Reports the end of an install (true: installed). */
    void setAppState(boolean success, String packageName, String appUUID);

    /** Reports the end of an uninstall (true: removed). */
    void setAppVisible(boolean isSuccess, String packageName, String appUUID);

    /** The signature digest of an installed package, as the sandbox container checks it. */
    String getSignInfo(String containerPackage, String packageName, int signFlag);
}
