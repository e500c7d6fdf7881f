/*
 * Reads the extra data stored under a key in the Security Guard static data store.
 */
package unnamed;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class SecurityDataReader {
    public static String getStaticData(String key) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContextHolder.getAppContext());
        return securityGuardManager.getStaticDataStoreComp().getExtraData(key);
    }
}
