package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Implement of LocusPassword store
 * <p>
 * Methods:
 * <br>1. isPasswordSet, check whether the user has set password
 * <br>2. getPassword, from SecureStorage
 * <br>3. getErrorCount, from SecureStorage
 */
public class LocusPasswordStore {
    private final SecureStorage secureStorage;

    public LocusPasswordStore(Context context) {
        secureStorage = new SecureStorage(context);
    }

    /**
     * Check whether user has set pattern pwd
     *
     * @return pwd is set
     */
    public boolean isPasswordSet() {
        // A null or empty stored value means no pattern is set.
        return !TextUtils.isEmpty(getPassword());
    }


    /**
     * A missing or non-numeric value reads as 0; parseInt(null) also throws NumberFormatException.
     */
    public int getErrorCount() {
        String errorCount = secureStorage.getValue("SDK_LOCUS_ERROR_NUM");
        try {
            return Integer.parseInt(errorCount);
        } catch (NumberFormatException ignore) {
        }
        return 0;
    }

    public String getPassword() {
        return secureStorage.getValue("SDK_LOCUS_PASSWORD");
    }

    /**
     * Clear locus pwd, error number and all
     */
    public void clear() {
        // Each key is removed from both the secure store and the fallback preferences.
        secureStorage.remove("SDK_LOCUS_PASSWORD");
        secureStorage.remove("SDK_LOCUS_ERROR_NUM");
        secureStorage.remove("SDK_LOCUS_NEED");
    }
}
