/*
 * Base for a named key-value store that carries a version number. The first getStore call creates
 * the SharedPreferences or secure backend and compares the version saved in it with the one given
 * here. It then runs onCreate, onUpgrade or onDowngrade as needed and saves the new version. Later
 * calls return the same store without checking again. Subclasses implement the three hooks to
 * migrate their own keys.
 */
package unnamed;

import android.content.Context;

public abstract class VersionedStorage {
    /**
     * The version is kept inside the store itself, under this prefix followed by the storage name.
     */
    private static String PRE_WHEEL_TAG = "storage_helper_key_value_for_version_of_module_";
    private final String name;
    private final int version;
    protected final Context context;
    private final int mode;
    private KeyValueStore2 store;
    /**
     * Any mode other than MODE_SECURE, including MODE_PREFS, selects SharedPreferences.
     */
    public static int MODE_PREFS = 1, MODE_SECURE = 2;
    private boolean initialized = false;

    protected VersionedStorage(Context context, String name, int version, int mode2) {
        this.context = context;
        this.name = name;
        this.version = version;
        this.mode = mode2;
    }

    public KeyValueStore2 getStore() {
        ensureInitialized();
        return store;
    }

    private synchronized void ensureInitialized() {
        if (!initialized) {
            // Marked before the store is built, so initialization is attempted only once, even if
            // createStore throws.
            initialized = true;
            createStore();
            int storedVersion = readVersion();
            if (storedVersion != version) {
                // A missing or unparsable version reads as 0 and counts as a fresh store. For
                // example, a stored 2 with version 3 calls onUpgrade(store, 2, 3).
                if (storedVersion == 0) {
                    onCreate(store);
                } else if (storedVersion > version) {
                    onDowngrade(store, storedVersion, version);
                } else {
                    onUpgrade(store, storedVersion, version);
                }
                // Saved only after the hook returns, so a hook that throws leaves the old version
                // stored.
                saveVersion(version);
            }
        }
    }

    private void createStore() {
        if (mode == MODE_SECURE) {
            store = new SecureKeyValueStore(context, name);
        } else {
            store = new PrefsKeyValueStore(context, name);
        }
    }

    private void saveVersion(int version) {
        store.putString(PRE_WHEEL_TAG + name, String.valueOf(version));
    }

    private int readVersion() {
        // A missing value yields "", and parseInt("") throws, which makes the result 0.
        String versionStr = store.getString(PRE_WHEEL_TAG + this.name, "");
        try {
            return Integer.parseInt(versionStr);
        } catch (NumberFormatException ignored) {
        }

        return 0;
    }

    public abstract void onCreate(KeyValueStore2 store);

    public abstract void onUpgrade(KeyValueStore2 store, int oldVersion, int newVersion);

    public abstract void onDowngrade(KeyValueStore2 store, int oldVersion, int newVersion);
}
