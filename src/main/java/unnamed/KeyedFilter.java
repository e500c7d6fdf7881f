package unnamed;

/**
 * The filter exposes a long key alongside its matches test.
 */
public interface KeyedFilter<T> {
    long getKey();

    boolean matches(T item);
}
