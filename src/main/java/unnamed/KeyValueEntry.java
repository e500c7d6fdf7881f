/*
 * Mutable holder for a string key, a string value and an integer kind.
 */
package unnamed;

public class KeyValueEntry {
    public String key;
    public String value;
    public int kind;
}
