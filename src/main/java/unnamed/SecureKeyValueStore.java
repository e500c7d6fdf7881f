/*
 * Key-value store backed by the Security Guard dynamic data store. Every key is prefixed with the
 * namespace, so several stores can share one backing store without their keys clashing.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

class SecureKeyValueStore implements KeyValueStore2 {
    private final IDynamicDataStoreComponent dataStore;
    private final String namespace;


    /**
     * Throws IllegalStateException when the security manager or its data store component is
     * missing, so a built instance always has a non-null dataStore.
     */
    SecureKeyValueStore(Context context, String namespace) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager == null) {
            throw new IllegalStateException("Failed to get SecurityGuardManager");
        }
        dataStore = securityGuardManager.getDynamicDataStoreComp();
        if (dataStore == null) {
            throw new IllegalStateException("Failed to get DynamicDataStoreComp");
        }
        this.namespace = namespace;
    }


    @Override
    public boolean putString(String key, String value) {
        return dataStore.putStringDDpEx(prefixedKey(key), value, 0);
    }

    @NonNull
    private String prefixedKey(String key) {
        // Namespace "auth" and key "pin" give the stored key "auth_pin".
        return namespace + "_" + key;
    }

    @Override
    public String getString(String key, String deValue) {
        String value = dataStore.getStringDDpEx(prefixedKey(key), 0);
        // An empty stored string is treated like a missing one and yields deValue.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return deValue;
    }

    @Override
    public void remove(String key) {
        dataStore.removeStringDDpEx(prefixedKey(key), 0);
    }
}
