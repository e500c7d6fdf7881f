/*
 * Treats a null collection the same as an empty one, returning true for both.
 */
package unnamed;

import java.util.Collection;

public class CollectionUtils2 {
    public static boolean isEmpty(Collection collection) {
        if (collection == null|| collection.size() == 0) {
            return true;
        }
        return false;
    }
}
