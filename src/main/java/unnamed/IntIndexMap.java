package unnamed;

import android.util.SparseIntArray;

/**
 * A map of int keys to int values for the file readers' and writers' index caches: get answers 0
 * for a key that has no value (the callers store their values shifted by one where 0 is a real
 * value), indexOf -1.
 */
public class IntIndexMap {
    private final SparseIntArray map = new SparseIntArray();

    public int get(int key) {
        return map.get(key, 0);
    }

    public void put(int key, int value) {
        map.put(key, value);
    }

    /** Position of the key among the keys (in key order), or -1 where it has no value. */
    public int indexOf(int key) {
        int index = map.indexOfKey(key);
        return index >= 0 ? index : -1;
    }
}
