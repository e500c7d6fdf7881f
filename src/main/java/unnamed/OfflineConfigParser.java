package unnamed;

/**
 * The sandbox configuration shipped in the app's assets (sandboxConfig.cfg), read when no
 * configuration has come from the EMM: the text joined from its lines, as the JSON the
 * configuration parser reads; blank text gives "".
 */
public final class OfflineConfigParser {
    private OfflineConfigParser() {
    }

    public static String parse(String text) {
        return text == null ? "" : text.trim();
    }
}
