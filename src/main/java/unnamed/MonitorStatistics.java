package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.Map;

/**
 * 监控埋点
 */

public class MonitorStatistics {

    /**
     * Commit measure event
     * @param monitorPoint monitor point name
     * @param dimensionValues dimension names and values
     * @param measureValues  measure names and values
     */
    static public void commitMeasureEvent(String monitorPoint, Map<String,String> dimensionValues, Map<String,Double> measureValues){
        // Every call looks the artifact up again, so it can become available after startup. When
        // it is absent, the event is silently dropped and no error is raised.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");

        if(statistics != null) {
            // All three methods report under the same module name "WK". Events sent from elsewhere
            // under another module name are not grouped with these.
            statistics.commitStatEvent("WK", //模块名
                    monitorPoint,
                    dimensionValues,
                    measureValues);
        }
    }

    /**
     * Commit count event
     * @param monitorPoint monitor point name
     * @param count count number
     */
    static public void commitCountEvent(String monitorPoint, double count){
        // Same lookup as above: with no artifact the count is dropped.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");

        if(statistics != null) {
            statistics.commitCountEvent("WK", //模块名
                    monitorPoint,
                    count);
        }
    }

    /**
     * Commit count event with arguments
     * @param monitorPoint monitor point name
     * @param arg  arguments
     * @param count count number
     */
    static public void commitCountEventWithArg(String monitorPoint, String arg, double count){
        // Same as commitCountEvent, but passes one extra argument string along with the count.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");

        if(statistics != null) {
            statistics.commitCountEvent("WK", //模块名
                    monitorPoint,
                    arg,
                    count);
        }
    }
}
