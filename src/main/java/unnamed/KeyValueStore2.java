/*
 * String key-value storage; getString takes the fallback to return when a key has no value.
 */
package unnamed;

public interface KeyValueStore2 {

    void remove(String key);

    boolean putString(String key, String value);

    String getString(String key, String deValue);
}
