/*
 * Contract for storing, deleting and listing burn-count message records.
 */
package unnamed;

import java.util.List;

public interface BurnCountSource {
    int insertBurnCount(long id, String content, int msgType, long startBurnTime);

    int deleteBurnCount(long id);

    List<String> queryUnBurnMessages();
}
