/*
 * Reports whether an IM business flow succeeded or failed as a rate metric, under module "im" and
 * point "im_biz_stability". Nothing is sent when no Statistics artifact is available. A null
 * BizType is sent as a null key.
 */
package unnamed;

import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.doraemon.statistics.Statistics;

public class StabilityStatistics {

    public static void commitSuccess(BizType bizType) {
        Statistics statistics = ArtifactLocator.getStatistics();
        if (statistics != null) {
            statistics.commitRateSuccess("im", "im_biz_stability", bizType == null ? null : bizType.getValue());
        }
    }

    public static void commitFailure(BizType bizType, String errorCode, String errorMsg) {
        Statistics statistics = ArtifactLocator.getStatistics();
        if (statistics != null) {
            statistics.commitRateFail("im", "im_biz_stability", bizType == null ? null : bizType.getValue(), errorCode, errorMsg);
        }
    }

}
