/*
 * Keeps two separate lists of string key/value pairs, each stored as two parallel vectors in which
 * a key and its value share an index. Pairs are added with addFirst or addSecond, read back
 * through the getters, and second-list values can be looked up by key. After release, the getters
 * return null and adding or looking up throws NullPointerException.
 */
package app.strings;

import java.util.Vector;

public class StringPairTable {
    private Vector<String> firstValues = new Vector<String>();
    private Vector<String> firstKeys = new Vector<String>();
    private Vector<String> secondValues = new Vector<String>();
    private Vector<String> secondKeys = new Vector<String>();

    /**
     * Uses the index of the first key equal to the argument, so a later duplicate key is never
     * reached; returns null when no key matches.
     */
    protected String findSecondValue(String key) {
        int index = secondKeys.indexOf(key);
        return index == -1 ? null : secondValues.get(index);
    }

    /**
     * Returns the field itself, so changes made by callers alter this table.
     */
    public Vector<String> getFirstValues() {
        return firstValues;
    }

    /**
     * Value and key are appended together so both vectors keep the same length and matching
     * indices.
     */
    public void addFirst(String key, String value) {
        firstValues.addElement(value);
        firstKeys.addElement(key);
    }

    public Vector<String> getFirstKeys() {
        return firstKeys;
    }

    public void addSecond(String key, String value) {
        secondValues.addElement(value);
        secondKeys.addElement(key);
    }

    public Vector<String> getSecondValues() {
        return secondValues;
    }

    public Vector<String> getSecondKeys() {
        return secondKeys;
    }

    /**
     * The null checks make a second call do nothing instead of throwing.
     */
    public void release() {
        if (firstValues != null) {
            firstValues.clear();
            firstValues = null;
        }
        if (firstKeys != null) {
            firstKeys.clear();
            firstKeys = null;
        }
        if (secondValues != null) {
            secondValues.clear();
            secondValues = null;
        }
        if (secondKeys != null) {
            secondKeys.clear();
            secondKeys = null;
        }
    }
}
