/*
 * Null-safe emptiness check for any collection, where null counts as empty.
 */
package unnamed;

import java.util.Collection;

public class CollectionUtil {
    public CollectionUtil() {
    }
    public static boolean isEmpty(Collection collection){
        return collection == null || collection.isEmpty();
    }
}
