/*
 * Implements StringProvider on the application's security guard data stores. getString and
 * findString read the static store by index or by key, matches writes a key-value pair into the
 * dynamic store, and translate reads it back. Each method catches exceptions and falls back to a
 * default instead of throwing.
 */
package unnamed;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityDataStore implements StringProvider {

    /**
     * The fallback value getString returns whenever the static store yields no key.
     */
    private static final String NULL = "12345678";

    @SuppressWarnings("info")
    @Override
    public String getString(int index) {
        String gpsAppKey = NULL;
        try {
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(AppRuntime.getApplication());
            if (sgMgr != null) {
                IStaticDataStoreComponent sdsComp = sgMgr.getStaticDataStoreComp();
                if (sdsComp != null) {
                    // An empty or missing key falls back to NULL through defaultIfEmpty; a missing
                    // manager or component also returns NULL, since gpsAppKey starts with that
                    // value.
                    gpsAppKey = StringUtils2.defaultIfEmpty(sdsComp.getAppKeyByIndex(index, ""), NULL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gpsAppKey;
    }

    @Override
    public String findString(String key) {
        try {
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(AppRuntime.getApplication());
            if (sgMgr != null) {
                IStaticDataStoreComponent sdsComp = sgMgr.getStaticDataStoreComp();
                if (sdsComp != null) {
                    // Looks the key up in the store's extra data with an empty-string default;
                    // every failure path also returns an empty string.
                    return sdsComp.getExtraData(key, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean matches(String key, String value) {
        boolean dynamicStoreSuccess = false;
        if (StringUtils2.isEmpty(key) || StringUtils2.isEmpty(value)) {
            BundleLogUtil.logInfo(SecurityDataStore.class.getName(), "key or value is empty");
        } else {
            try {
                // A null manager makes this call throw inside the try, which also ends as false.
                IDynamicDataStoreComponent component = SecurityGuardManager.getInstance(AppRuntime.getApplication()).getDynamicDataStoreComp();
                if (component != null) {
                    dynamicStoreSuccess = component.putStringDDpEx(key, value, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dynamicStoreSuccess;
    }

    @Override
    public String translate(String key) {
        try {
            IDynamicDataStoreComponent component = SecurityGuardManager.getInstance(AppRuntime.getApplication()).getDynamicDataStoreComp();
            if (component != null) {
                // Reads what matches stored for this key; any failure returns an empty string.
                return component.getStringDDpEx(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
