/*
 * Keeps key/value settings in one Android SharedPreferences file and mirrors every write into the
 * store behind SpDbManager. init must run before the put methods, which use the editor it creates;
 * the getters instead return defaults while it has not run. Reads prefer the preferences file, and
 * until its register_divice_complete flag is true, a missing or default value is looked up in
 * SpDbManager and, if found there, written back through the put methods. Every public instance
 * method is synchronized on the single instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SharedPreferenceManager {
    private static SharedPreferenceManager instance = null;
    // 锁对象
    private static final Object instanceLock = new Object();

    private SharedPreferences preferences;
    public static String PREFERENCES_SUFFIX = "_mPreferences";
    public static String DISABLE_MCM_SUFFIX = "_mDisableMCM";
    private SharedPreferences.Editor editor;

    Context context;

    private SharedPreferenceManager() {
    }

    /**
     * Creates the one instance on first use; the second null check under instanceLock stops two
     * racing threads from both constructing it.
     */
    public static SharedPreferenceManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SharedPreferenceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the application context instead of the one passed in, opens the file
     * <package>_mPreferences, and creates the single editor that every later write reuses.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(this.context.getPackageName() + PREFERENCES_SUFFIX,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
    }

    /**
     * Empties both the preferences file and the SpDbManager copy; if init has not run yet, it is
     * called first with the stored context.
     */
    public synchronized void clear() {
        if (editor == null) {
            init(context);
        }
        editor.clear();
        editor.commit();
        SpDbManager.getInstance(context).clearAll();
    }


    /**
     * Disable-MCM values go to a separate file, <package>_mDisableMCM, which the other getters
     * never read, plus the SpDbManager store.
     */
    public synchronized void putDisableMcmInt(String key, int value) {
        Logger8.log("SharedPreferenceManager", "disable mcm file name :" + context.getPackageName() + DISABLE_MCM_SUFFIX);
        SharedPreferences disableMcmSp = context.getSharedPreferences(context.getPackageName() + DISABLE_MCM_SUFFIX,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor disableMcmEditor = disableMcmSp.edit();
        disableMcmEditor.putInt(key, value);
        disableMcmEditor.commit();
        SpDbManager.getInstance(context).putInt(key, value);
    }

    /**
     * A null value is ignored in both stores, so putString cannot clear a key; remove does that.
     */
    public synchronized void putString(String key, String value) {
        if (value != null) {
            editor.putString(key, value);
            editor.commit();
            SpDbManager.getInstance(context).putString(key, value);
        }
    }

    public synchronized void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();

        SpDbManager.getInstance(context).putInt(key, value);
    }

    public synchronized void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        SpDbManager.getInstance(context).putBoolean(key, value);
    }

    /**
     * Does nothing in either store when the key is absent from the preferences file.
     */
    public synchronized void remove(String key) {
        if (preferences.contains(key)) {
            editor.remove(key);
            editor.commit();
            SpDbManager.getInstance(context).remove(key);
        }
    }

    public synchronized String getString(String key) {
        if (preferences == null) {
            return "";
        }

        String data = preferences.getString(key, "");
        // An empty string counts as missing, so before registration a stored empty value still
        // falls back to SpDbManager.
        if (!isRegistered() && TextUtils.isEmpty(data)) {
            data = SpDbManager.getInstance(context).getString(key);
            if (!TextUtils.isEmpty(data)) {
                copyToSecom(key, data);
            }
        }

        return data;
    }


    public synchronized int getInt(String key) {
        if (preferences == null) {
            return -1;
        }
        int data = preferences.getInt(key, -1);
        // -1 is both the default and the missing marker, so a stored -1 also triggers the database
        // lookup.
        if (!isRegistered() && data == -1) {
            data = SpDbManager.getInstance(context).getInt(key, -1);
            if (data != -1) {
                copyToSecom(key, data);
            }
        }

        return data;
    }


    public synchronized int getDisableMcmInt(String key) {
        SharedPreferences disableMcmSp = context.getSharedPreferences(context.getPackageName() + DISABLE_MCM_SUFFIX,
                Context.MODE_PRIVATE);
        return disableMcmSp.getInt(key, -1);
    }

    /**
     * defaultV is unboxed when compared and passed on, so it must not be null.
     */
    public synchronized Boolean getBoolean(String key, Boolean defaultV) {
        if (preferences == null) {
            Logger8.logWarn("SharedPreferenceManager", "mSharedPreferences is null");
            Logger8.log("SharedPreferenceManager", "mSharedPreferences is null:" + Thread.getAllStackTraces());
            return defaultV;
        }
        boolean data = preferences.getBoolean(key, defaultV);


        // Example: with defaultV false and nothing in the file, SpDbManager is asked; if it
        // returns true, true is copied back into the file and returned, otherwise defaultV is
        // returned.
        if (!isRegistered() && data == defaultV.booleanValue()) {
            data = SpDbManager.getInstance(context).getBoolean(key, defaultV);

            if (data == defaultV.booleanValue()) {
                return defaultV;
            }

            copyToSecom(key, data);
        }

        return data;
    }

    public synchronized Long getLong(String key) {
        if (preferences == null) {
            return 0l;
        }

        long data = preferences.getLong(key, 0);
        // 0 is the missing marker here, so a stored 0 also triggers the fallback.
        if (!isRegistered() && data == 0) {
            data = SpDbManager.getInstance(context).getLong(key, 0l);
            if (data != 0) {
                copyToSecom(key, data);
            }
        }

        return data;
    }

    public synchronized void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
        SpDbManager.getInstance(context).putLong(key, value);
    }

    /**
     * Returns true while preferences is null, so no fallback runs before init; otherwise it reads
     * the flag from the file, defaulting to false.
     */
    private boolean isRegistered() {
        return preferences == null ? true : preferences.getBoolean("register_divice_complete", false);
    }

    /**
     * Writes a value recovered from SpDbManager through the matching put method, which also writes
     * it back into SpDbManager.
     */
    private void copyToSecom(String key, Object value) {
        Logger8.log("SharedPreferenceManager", "copyData2Secom key = " + key + "   value = " + value);
        if (value instanceof String) {
            putString(key, (String) value);
        } else if (value instanceof Boolean) {
            // The flag is never copied back, so isRegistered keeps reading it from the preferences
            // file alone.
            if ("register_divice_complete".equals(key)) {
                Logger8.log("SharedPreferenceManager", "ignore sp key register_divice_complete");
                return;
            }
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        }
        // Runs after every copy-back except the skipped registration flag.
        AppUtil.clearUserCredentials();
    }
}
