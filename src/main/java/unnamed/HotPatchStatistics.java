/*
 * Lazily created singleton that turns patch-apply callbacks into statistics. One flow model is
 * started at construction. Each start opens sub-flow "3"; success or failure closes it and commits
 * a success or failure model through UnifyStatistics. Failures also raise an alarm.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.statistics.unify.UnifyStatistics;

public class HotPatchStatistics {
    private static volatile HotPatchStatistics instance = null;

    private UnifyStatistics unifyStatistics;
    private FullFlowUnifyStatisticsModel model;

    private HotPatchStatistics() {
        // The statistics artifact is fetched once, when the singleton is first used.
        unifyStatistics = ((Statistics) Doraemon.getArtifact("STATISTICS")).getUnifyStatistics(1);

        model = new FullFlowUnifyStatisticsModel();
        // The flow is started only once per process, so every apply attempt is recorded within the
        // same flow.
        model.startStatistics("instant_run", "1.0");
        model.channelType = "lwp";
        model.vipFlag = "1";
    }

    private void beginStep(String subflowName) {
        model.startSubFlow(subflowName);
    }

    private void finishSuccessStep(String subflowName) {
        // "Y" marks success and "N" marks failure when a sub-flow ends.
        model.endSubFlow(subflowName, "Y");
        unifyStatistics.commit(model.generalSuccessModel());
    }

    private void finishFailedStep(String subflowName, String reason, String desc) {
        model.endSubFlow(subflowName, "N");
        unifyStatistics.commit(model.generalFailedModel("1", reason, desc));
    }

    public static HotPatchStatistics getInstance() {
        if (instance == null) {
            synchronized (HotPatchStatistics.class) {
                if (instance == null) {
                    instance = new HotPatchStatistics();
                }
            }
        }
        return instance;
    }

    public void onPatchApplyStart() {
        beginStep("3");
        InstantPatchLogger.log2("[HotPatchStatistics] onPatchApplyStart");
    }

    public void onPatchApplySuccess() {
        finishSuccessStep("3");
        InstantPatchLogger.log2("[HotPatchStatistics] onPatchApplySuccess");
    }

    public void onPatchApplyFailed(String reason, String desc) {
        // An empty reason or desc records nothing and leaves the sub-flow open.
        if (TextUtils.isEmpty(reason) || TextUtils.isEmpty(desc)) {
            return;
        }
        finishFailedStep("3", reason, desc);
        // The alarm code is the failure reason and the alarm reason is the desc.
        AlarmReporter.report("[HotPatchStatistics] "+" onPatchApplyFailed", reason, desc);
    }
}
