/*
 * Builds a new StorageConfig on each call with the fixed name "module_user" and two fixed flags,
 * used for the per-user key-value store in NotificationHintHelper.
 */
package unnamed;

public class UserStorageConfig {

    public static StorageConfig create() {
        return new StorageConfig(true, false, "module_user");
    }
}
