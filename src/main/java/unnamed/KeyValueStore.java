/*
 * Contract for string and boolean key-value storage, with removal by key and a default value
 * passed to each read.
 */
package unnamed;

public interface KeyValueStore {

    void remove(String key);

    boolean putString(String key, String value);

    boolean putBoolean(String key, boolean value);

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

}
