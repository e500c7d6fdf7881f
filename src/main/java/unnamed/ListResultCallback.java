/*
 * Receives a result list together with the index it starts at.
 */
package unnamed;

import java.util.List;

public interface ListResultCallback {
    void onResult(int startIndex, List result);
}
