/*
 * Forwards click tracking to the Statistics artifact looked up from Doraemon under the key
 * STATISTICS on every call. The page variants pass a null event name with the page as second
 * argument; the params variants add an argument map.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.Map;

public class StatisticsUtils {
    public static void trackClick(String event) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(event);
    }

    public static void trackClickPage(String page) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(null, page, null);
    }

    public static void trackClickWithParams(String event, Map args) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(event, args);
    }

    public static void trackClickPageWithParams(String page, Map args) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(null, page, args);
    }
}
