/*
 * Callback that receives network statistics for a request URL.
 */
package unnamed;

import anetwork.channel.statist.StatisticData;

public interface StatisticListener {
    void onStatistic(String url, StatisticData statisticData);
}
