/*
 * Singleton holding at-me state in preferences: a version timestamp that only grows and a has-new
 * flag. Real changes to the flag are pushed to registered AtMeStatusListeners, which live in a
 * HashSet, so adding the same listener twice keeps one entry.
 */
package unnamed;

import java.util.HashSet;

public class AtMeManager {

    private volatile static AtMeManager instance;

    private HashSet<AtMeStatusListener> listeners;

    private AtMeManager() {
        listeners = new HashSet<>();
    }

    public static AtMeManager getInstance() {
        if (instance == null) {
            synchronized (AtMeManager.class) {
                if (instance == null) {
                    instance = new AtMeManager();
                }
            }
        }

        return instance;
    }

    /**
     * Writes only when ver is positive and greater than the stored value. With 100 stored, ver 120
     * stores 120, while ver 90 or 0 changes nothing.
     */
    public void updateVersion(long ver) {
        if (ver > 0) {
            long current = PreferenceUtils2.getLong("pref_key_at_me_version");
            if (ver > current) {
                PreferenceUtils2.putLong("pref_key_at_me_version", ver);
            }
        }
    }

    public long getVersion() {
        return PreferenceUtils2.getLong("pref_key_at_me_version", 0L);
    }

    public boolean hasNewAtMe() {
        return PreferenceUtils2.getBoolean("pref_at_me_new", false);
    }

    public void setHasNew(boolean hasNew) {
        boolean current = hasNewAtMe();
        // Returning when the value is unchanged means listeners hear only real transitions, and
        // only after the new value is stored.
        if (hasNew == current) {
            return;
        }

        PreferenceUtils2.putBoolean("pref_at_me_new", hasNew);

        if (listeners.size() > 0) {
            for (AtMeStatusListener listener : listeners) {
                if (listener != null) {
                    listener.onNewStatusChanged(hasNew);
                }
            }
        }
    }

    public void addListener(AtMeStatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AtMeStatusListener listener) {
        listeners.remove(listener);
    }
}
