/*
 * Read-only pair of a string key and a string value.
 */
package unnamed;

public final class KeyValue {
    private String key;
    private String value;

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
