package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The shortcut items the user has opened in the chat list's shortcut bar, kept in the
 * preferences as a comma-separated list of item ids and loaded once a session (init).
 */
public class ShortcutItemSettings {

    private static final String KEY = "sp_shortcut_open_items";
    private static final Set<Long> openItems = new LinkedHashSet<>();

    public static synchronized void init() {
        openItems.clear();
        String stored = PreferenceUtils2.getString(KEY);
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        for (String id : stored.split(",")) {
            long itemId = NumberParser.parseLong(id.trim());
            if (itemId > 0) {
                openItems.add(itemId);
            }
        }
    }

    /** Forgets the loaded items (logout); the stored list stays for the next init. */
    public static synchronized void clear() {
        openItems.clear();
    }

    public static synchronized boolean containsItem(long itemId) {
        return openItems.contains(itemId);
    }

    public static synchronized void updateOpenItems(List<Long> itemIds) {
        openItems.clear();
        if (itemIds != null) {
            openItems.addAll(itemIds);
        }
        PreferenceUtils2.putString(KEY, TextUtils.join(",", new ArrayList<>(openItems)));
    }

    /** The given ids are exactly the open items, in the same order. */
    public static synchronized boolean isSameAsOpenItems(List<Long> itemIds) {
        return itemIds != null && new ArrayList<>(openItems).equals(new ArrayList<>(new LinkedHashSet<>(itemIds)));
    }
}
