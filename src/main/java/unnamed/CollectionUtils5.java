package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * CollectionUtils2 (null or empty counts as empty) with the list factories its callers use.
 */
public class CollectionUtils5 extends CollectionUtils2 {

    public static <T> List<T> createList(int capacity) {
        return new ArrayList<T>(capacity < 0 ? 0 : capacity);
    }

    public static <T> List<T> newList() {
        return new ArrayList<T>();
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }
}
