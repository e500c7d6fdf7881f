package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The string maps that statistics and log fields of a message are collected in.
 */
public final class MessageExtensions {

    private MessageExtensions() {
    }

    /** A new, empty map for click statistics parameters. */
    public static Map<String, String> createParams() {
        return new HashMap<>();
    }

    /** A new, empty map for log fields. */
    public static Map<String, String> newMap() {
        return new HashMap<>();
    }
}
