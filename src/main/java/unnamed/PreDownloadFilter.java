/*
 * Predicate over one entity; FilterChain reports a match when any of its filters returns true.
 */
package unnamed;

import android.support.annotation.Nullable;

public interface PreDownloadFilter<T> {
    boolean matches(@Nullable T t);
}
