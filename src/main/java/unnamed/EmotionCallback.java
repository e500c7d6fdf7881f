/*
 * Supplies EmotionManager3 with the emotion list, an enabled flag and the current pack.
 */
package unnamed;

import java.util.List;

public interface EmotionCallback {
    List<EmotionInfo> getItems();

    boolean isEnabled();

    EmotionTabModel getEmotionPack();
}
