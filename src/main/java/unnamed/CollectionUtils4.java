package unnamed;

import java.util.Collection;

/**
 * Null-safe emptiness checks of collections: a null collection counts as empty.
 */
public class CollectionUtils4 {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
