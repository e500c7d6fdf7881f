/*
 * Starts both an offline duration timer and the "DD"/"sendImage"/"totalTime" duration timer for an
 * image send, then logs the start time in milliseconds under the "sendImage" tag.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

/**
 * 发送图片相关统计
 *
 */
public class ImageSendStatistics {
    private static final String LOG_TAG = "sendImage";

    public static void reportSendImageStart() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.startOffLineDurationStatistics("sendImage");
        statistics.startDurationStatistics("DD", "sendImage", "totalTime");
        LogUtils.logDebug(LOG_TAG, "sending(发送图片-图片成功) start :" + System.currentTimeMillis());
    }
}
