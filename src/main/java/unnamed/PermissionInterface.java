/*
 * Host hooks for logging events and for looking up boolean feature switches with a default.
 */
package unnamed;

public interface PermissionInterface {
    void log(String type, String event, String content);

    boolean isEnabled(String key, boolean defaultValue);
}
