/*
 * Contract for a store of items keyed by long id: memory and stored lookups, counts, column
 * maxima, bulk writes, clearing and a verifier hook.
 */
package unnamed;

import java.util.Collection;

public interface DataSource<T> {

    T getFromMemory(long id);

    T getById(long id);

    int getCount();

    long getMaxValue(String column);

    Collection<T> query(String targetColumn, String... params);

    void setVerifier(DataVerifier<T> dataVerify);

    long insert(Collection<T> dataCollection);

    long update(Collection<T> updateParams);

    long deleteAll(boolean onlyClearMemoryCache);
}
