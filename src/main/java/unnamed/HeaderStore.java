/*
 * Keeps HTTP-style header name/value pairs in two parallel arrays in insertion order, allowing
 * repeated names. Name lookups ignore case and return the most recently added match, while index
 * lookups follow insertion order. getHeaders folds the pairs into an unmodifiable name-to-values
 * map, optionally dropping some names and appending extra entries. Every public method
 * synchronizes on the store, and add grows the arrays through ensureCapacity before writing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderStore {
    /**
     * names[i] pairs with values[i]; only the first size slots hold data, and a name may be null.
     */
    private String[] names;
    private String[] values;
    private int size;

    public HeaderStore() {
        ensureCapacity();
    }

    /**
     * Drops both arrays and rebuilds them at the starting capacity of four.
     */
    public synchronized void clear() {
        names = null;
        values = null;
        size = 0;
        ensureCapacity();
    }

    /**
     * Scans from the newest pair backwards, so with ("Set", "a") then ("set", "b") a lookup of
     * "SET" returns "b"; a null name matches only pairs stored with a null name.
     */
    public synchronized String getHeaderValue(String s) {
        int n = size;
        if (s == null) {
            while (--n >= 0) {
                if (names[n] == null) {
                    return values[n];
                }
            }
        } else {
            while (--n >= 0) {
                if (s.equalsIgnoreCase(names[n])) {
                    return values[n];
                }
            }
        }
        return null;
    }

    public synchronized String getHeaderName(int n) {
        // Out-of-range indexes give null rather than throwing.
        return (n < 0 || n >= size) ? null : names[n];
    }

    public synchronized String getHeaderValue(int n) {
        return (n < 0 || n >= size) ? null : values[n];
    }

    public synchronized Map<String, List<String>> getHeaders() {
        // The cast selects the String[] overload rather than being ambiguous with other overloads.
        return getHeaders((String[])null);
    }

    public synchronized Map<String, List<String>> getHeaders(String[] valuesToFilter) {
        return getHeaders(valuesToFilter, null);
    }

    /**
     * Pairs are read newest first, so add("A","1") then add("A","2") yields A -> [2, 1]. Filtered
     * names are compared ignoring case and null filter entries are skipped. moreHeaders values are
     * appended after the stored ones and merge only with keys of exactly the same spelling.
     */
    public synchronized Map<String, List<String>> getHeaders(String[] valuesToFilter, Map<String, List<String>> moreHeaders) {
        Map<String, List<String>> ret = new HashMap<String, List<String>>();
        boolean filtered = false;
        for (int i = size-1; i >= 0; i--, filtered = false) {
            if (valuesToFilter != null) {
                for (int j = 0; j < valuesToFilter.length; j++) {
                    if (valuesToFilter[j] != null && valuesToFilter[j].equalsIgnoreCase(names[i])) {
                        filtered = true;
                        break;
                    }
                }
            }
            if (!filtered) {
                List<String> list = ret.get(names[i]);
                if (list == null) {
                    list = new ArrayList<String>();
                    ret.put(names[i], list);
                }
                list.add(values[i]);
            }
        }
        if (moreHeaders != null) {
            for (Map.Entry<String, List<String>> entry : moreHeaders.entrySet()) {
                List<String> list = ret.get(entry.getKey());
                if (list == null) {
                    list = new ArrayList<String>();
                    ret.put(entry.getKey(), list);
                }
                list.addAll(entry.getValue());
            }
        }
        // Only the values change during this loop, never the key set, and each list becomes
        // read-only.
        for (String key : ret.keySet()) {
            ret.put(key, Collections.unmodifiableList(ret.get(key)));
        }
        return Collections.unmodifiableMap(ret);
    }

    public synchronized void add(String name, String value) {
        ensureCapacity();
        names[size] = name;
        values[size] = value;
        size++;
    }

    public synchronized void addAll(String name, List<String> values) {
        if (values != null) {
            for (String value : values) {
                add(name, value);
            }
        }
    }

    /**
     * Grows to size + 4 only when full, copying the live slots; for example, a full store of four
     * pairs moves to arrays of length eight. Callers are the constructor and synchronized methods,
     * so this method needs no lock of its own.
     */
    private void ensureCapacity() {
        if (names == null || size >= names.length) {
            String[] newNames = new String[size + 4];
            String[] newValues = new String[size + 4];
            if (names != null) {
                System.arraycopy(names, 0, newNames, 0, size);
            }
            if (values != null) {
                System.arraycopy(values, 0, newValues, 0, size);
            }
            names = newNames;
            values = newValues;
        }
    }

    @Override
    public synchronized String toString() {
        // Pairs are listed oldest first.
        String ret = super.toString() + size + " pairs: ";
        for (int i = 0; i < names.length && i < size; i++) {
            ret += "{" + names[i] + ": " + values[i] + "}";
        }
        return ret;
    }
}
