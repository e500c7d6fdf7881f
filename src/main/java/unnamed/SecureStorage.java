/*
 * Reads and removes values kept in the Security Guard dynamic data store, or as a fallback in a
 * private SharedPreferences file whose values are decrypted with the dynamic encryptor when
 * possible. getValue asks the data store first and uses the preferences only when the store
 * returns nothing. remove clears both places, so an old fallback copy cannot resurface. The
 * constructor throws IllegalStateException if the manager, the store or the encryptor is missing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

/**
 * Two kind of tools for support data security: {@link IDynamicDataStoreComponent}
 * and {@link IDynamicDataEncryptComponent}, with encrypted preferences as fallback
 */
class SecureStorage {
    private final IDynamicDataStoreComponent dynamicDataStore;
    private final IDynamicDataEncryptComponent dynamicEncryptor;
    private final SharedPreferences preferences;

    private static final String TAG = DebugLog2.getTag(SecureStorage.class);


    SecureStorage(Context context) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager == null) {
            throw new IllegalStateException("Failed to get SecurityGuardManager");
        }
        dynamicDataStore = securityGuardManager.getDynamicDataStoreComp();
        if (dynamicDataStore == null) {
            throw new IllegalStateException("Failed to get DynamicDataStoreComp");
        }

        dynamicEncryptor = securityGuardManager.getDynamicDataEncryptComp();
        if (dynamicEncryptor == null) {
            throw new IllegalStateException("Failed to get DynamicDataEncrypt");
        }
        preferences = context.getSharedPreferences("TMP_SP_NAME", Context.MODE_PRIVATE);
    }

    String getValue(String key) {
        // Null and empty are both treated as absent, which sends the lookup to the preferences.
        String value = dynamicDataStore.getString(key);
        return TextUtils.isEmpty(value) ? getFallbackValue(key) : value;
    }

    private String getFallbackValue(String key) {
        try {
            String value = preferences.getString(key, null);
            if (!TextUtils.isEmpty(value)) {
                // If decryption yields null or empty, the raw stored string is returned instead.
                value = dynamicEncryptor.dynamicDecrypt(value);
                return TextUtils.isEmpty(value) ? preferences.getString(key, null) : value;
            }
            // Reached only when the preference is null or empty, and that value is returned
            // unchanged.
            return value;
        } catch (Throwable e) {
            DebugLog2.errorWithThrowable(TAG, "Failed to getSecurityValueBack", e);
            return preferences.getString(key, null);
        }
    }

    /**
     * Removes the key from the secure store and from the preferences
     *
     * @param key key
     */
    public void remove(String key) {
        dynamicDataStore.removeString(key);
        removeFromPreferences(key);
    }

    private void removeFromPreferences(String key) {
        preferences.edit().remove(key).apply();
    }
}
