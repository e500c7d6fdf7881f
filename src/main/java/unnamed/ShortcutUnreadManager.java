package unnamed;

/**
 * The red dots of the shortcut items: an item is unread while its stored flag
 * "sp_shortcut_unread_<id>" is set. Active between register (login) and unregister (logout).
 */
public class ShortcutUnreadManager {

    private static final ShortcutUnreadManager INSTANCE = new ShortcutUnreadManager();

    private volatile boolean registered;

    public static ShortcutUnreadManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }

    public boolean isUnread(long itemId) {
        return registered && PreferenceUtils2.getBoolean("sp_shortcut_unread_" + itemId, false);
    }
}
