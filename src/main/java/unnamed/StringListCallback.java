/*
 * Delivers a list of strings as one result.
 */
package unnamed;

import java.util.List;

public interface StringListCallback {
    void onResult(List<String> stringList);
}
