package unnamed;

import java.util.Collection;

/**
 * Null-safe emptiness checks of collections under the names their callers use; the check itself is
 * CollectionUtils2's (a null collection counts as empty).
 */
public class CollectionUtils4 {

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils2.isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
