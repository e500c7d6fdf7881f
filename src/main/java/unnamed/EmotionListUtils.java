package unnamed;

import java.util.List;

/**
 * Keeps EmotionManager's in-memory lists in step with what was read or stored.
 */
public class EmotionListUtils {

    /**
     * Makes target hold exactly the elements of source, in order; a null source empties it.
     */
    public static <T> void replaceAll(List<? extends T> source, List<T> target) {
        if (target == null) {
            return;
        }
        synchronized (target) {
            target.clear();
            if (source != null) {
                target.addAll(source);
            }
        }
    }
}
