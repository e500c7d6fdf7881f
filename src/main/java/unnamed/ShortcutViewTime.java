package unnamed;

/**
 * When the user last looked at each shortcut item, as the server reports it, kept in the
 * preferences under "sp_shortcut_view_time_<id>" (milliseconds).
 */
public class ShortcutViewTime {

    public static void saveLastViewTime(long itemId, long lastViewTimeMs) {
        PreferenceUtils2.putLong("sp_shortcut_view_time_" + itemId, lastViewTimeMs);
    }
}
