/*
 * Stores user account data (names, passwords, ids, email, phone, login and auth flags,
 * device-admin state) in the inherited store. The login flag is cached in a static field after its
 * first read or write.
 */
package unnamed;

import android.text.TextUtils;

public final class UserPrefs extends ConfigBase {
    private static Boolean hasLoggedInCache;

    public static void setUserName(String userName) {
        // Null or empty names are skipped, so an earlier name survives. setCommonName and
        // setGroupName follow the same rule, but the email, phone and password setters store
        // whatever they are given.
        if (!TextUtils.isEmpty(userName)) {
            store.putString("user_name_key", userName);
        }
    }

    public static String getUserName() {
        return store.getString("user_name_key");
    }

    public static void setNeedGuide(boolean needGuide) {
        store.putBoolean("is_need_guide", needGuide);
    }

    public static void setCommonName(String name) {
        if (!TextUtils.isEmpty(name)) {
            store.putString("common_name_key", name);
        }
    }

    public static String getCommonName() {
        return store.getString("common_name_key");
    }

    public static void setGroupName(String groupName) {
        if (!TextUtils.isEmpty(groupName)) {
            store.putString("group_name_key", groupName);
        }
    }

    /**
     * The password string is written to the store exactly as passed.
     */
    public static void setUserPassword(String password) {
        store.putString("user_password_key", password);
    }

    public static String getUserPassword() {
        return store.getString("user_password_key");
    }

    public static void setUserEmmPassword(String password) {
        store.putString("user_emm_password_key", password);
    }

    public static String getUserEmmPassword() {
        return store.getString("user_emm_password_key");
    }

    public static void setUserId(String userId) {
        store.putString("user_id", userId);
    }

    public static String getUserId() {
        return store.getString("user_id");
    }

    public static void setForceModifyPwd(String forceModifyPwd) {
        store.putString("force_modify_pwd", forceModifyPwd);
    }

    public static void setAdLdapUser(String isAdLdapUser) {
        store.putString("is_adLdap_user", isAdLdapUser);
    }

    public static void setPwStrength(String pwStrength) {
        store.putString("pwStrength", pwStrength);
    }

    public static void setNeedLockPasswd(String needLockPasswd) {
        store.putString("needLockPasswd", needLockPasswd);
    }


    public static void setHasLoggedIn(boolean loggedIn) {
        // The cache is updated together with the store, so hasLoggedIn returns the new value
        // without reading the store.
        hasLoggedInCache = loggedIn;
        store.putBoolean("has_logged_in", hasLoggedInCache);
    }

    /**
     * Only the first call, when no setter has run yet, reads "has_logged_in" (default false).
     * Later calls return the cached value.
     */
    public static boolean hasLoggedIn() {
        if (hasLoggedInCache != null) {
            return hasLoggedInCache;
        } else {
            hasLoggedInCache = store.getBoolean("has_logged_in", false);
            return hasLoggedInCache;
        }
    }

    public static void setDeviceAdminActive(String deviceAdminActive) {
        store.putString("device_admin_active", deviceAdminActive);
    }

    public static String getDeviceAdminActive() {
        return store.getString("device_admin_active");
    }

    public static void setUserEmail(String email) {
        store.putString("user_email_key", email);
    }

    public static void setUserPhone(String phone) {
        store.putString("user_phone_key", phone);
    }

    public static boolean isAllowLogOut() {
        // Defaults to true, so logout is allowed until it is set to false.
        return store.getBoolean("allowLogOut", true);
    }

    public static void setAllowLogOut(boolean allowLogOut) {
        store.putBoolean("allowLogOut", allowLogOut);
    }

    /**
     * Defaults to true when unset, and markAuthSuccess only writes true. Nothing in this class
     * stores false here, so this returns true unless other code writes false to "auth_success".
     */
    public static boolean isAuthSuccess() {
        return store.getBoolean("auth_success", true);
    }

    public static void markAuthSuccess() {
        store.putBoolean("auth_success", true);
    }

    public static void setDeviceId(String deviceId) {
        store.putString("deviceId", deviceId);
    }

    public static String getDeviceId() {
        return store.getString("deviceId");
    }
}
