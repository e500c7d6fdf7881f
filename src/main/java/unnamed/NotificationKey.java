/*
 * Value object that pairs a key with a group identifier. It is used as a view tag so a
 * notification's view can be found with findViewWithTag. Equality compares both strings position
 * by position, and the hash is cached after first use.
 */
package unnamed;

import android.support.annotation.Nullable;

public final class NotificationKey {
    private final String key;
    private final String groupIdentifier;
    private int hash = -1;

    private NotificationKey(String key, String groupIdentifier) {
        this.key = key;
        this.groupIdentifier = groupIdentifier;
    }

    @Override
    public int hashCode() {
        if (hash != -1) {
            return hash;
        } else {
            // Hashes the concatenation, so ("ab","c") and ("a","bc") share a hash but are still
            // unequal under equals.
            hash = (key + groupIdentifier).hashCode();
            return hash;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof NotificationKey &&
                key.equals(((NotificationKey) obj).key)
                && groupIdentifier.equals(((NotificationKey) obj).groupIdentifier);
    }

    public static NotificationKey create(String key, String groupIdentifier) {
        return new NotificationKey(key, groupIdentifier);
    }

}
