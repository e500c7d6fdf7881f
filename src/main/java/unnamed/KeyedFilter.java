package unnamed;

/**
 * The filter exposes a long key alongside its accepts test.
 */
public interface KeyedFilter<T> {
    long getKey();

    boolean accepts(T item);
}
