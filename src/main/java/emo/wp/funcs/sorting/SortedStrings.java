package emo.wp.funcs.sorting;

import java.util.Vector;

/**
 * Case-insensitive helpers that insert into and remove from a Vector of strings kept in ascending
 * order; both find their spot with the same binary search.
 */
public class SortedStrings {

    /**
     * Removes at most one element per call: the one the search lands on, if it equals delete
     * ignoring case. When there is no match, names is left unchanged.
     */
    public static void removeSorted(String delete, Vector<String> names) {
        int size = names.size();
        if (size > 0) {
            int start = binarySearch(delete, names);
            if (start <= size && delete.compareToIgnoreCase(names.get(start)) == 0) {
                names.removeElementAt(start);
            }
        }
    }

    /**
     * An equal name goes after the found element. For example, inserting c into [b, d]: the search
     * lands on index 0 (b), c compares greater, so it is inserted at 1, giving [b, c, d].
     */
    public static void insertSorted(Vector<String> names, String toAdd) {
        if (names.size() > 0) {
            int i = binarySearch(toAdd, names);
            if (toAdd.compareToIgnoreCase(names.get(i)) < 0) {
                names.insertElementAt(toAdd, i);
            } else {
                names.insertElementAt(toAdd, i + 1);
            }
        } else {
            names.addElement(toAdd);
        }
    }

    /**
     * Case-insensitive binary search; returns the index of the match or of
     * the nearest element.
     */
    protected static int binarySearch(String toSearch, Vector<String> names) {
        // old is the lower bound and last the upper bound of the range still being searched; the
        // loop ends when the two are adjacent.
        int cur, old = 0, last = names.size();
        if (last <= 0) {
            return 0;
        }
        cur = last / 2;
        while (old != last - 1) {
            int result = toSearch.compareToIgnoreCase(names.get(cur));
            if (result > 0) {
                old = cur;
                cur = (last + cur) / 2;
            } else if (result == 0) {
                // A match forces the exit condition, so cur stays on the equal element.
                old = last - 1;
            } else if (result < 0) {
                last = cur;
                cur = (old + cur) / 2;
            }
        }
        return cur;
    }

}
