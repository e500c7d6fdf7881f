/*
 * Combines filters with a logical OR and asks them in the order they were added.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

public class FilterChain {
    /**
     * LinkedHashSet keeps insertion order and drops a filter already present by equals.
     */
    private Set<PreDownloadFilter> filters;

    public FilterChain() {
        filters = new LinkedHashSet<>();
    }

    public void addFilter(@Nullable PreDownloadFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    /**
     * Stops at the first filter that returns true; an empty chain gives false.
     */
    public <T> boolean matchesAny(@Nullable T entity) {
        boolean flag = false;
        for (PreDownloadFilter filter : filters) {
            if (filter.matches(entity)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
