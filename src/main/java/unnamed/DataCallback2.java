/*
 * Receives loaded data as a map from string keys to lists of string-to-string maps.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface DataCallback2 {
    public void onDataLoaded(Map<String, List<Map<String, String>>> data);
}
