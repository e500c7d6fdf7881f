// Stand-in for the Doraemon full-flow task (not published): one tracked flow: its steps in order, its
// end or error, and its model. Finished flows are committed to the Statistics artifact's unified channel.
package com.alibaba.doraemon.impl.statistics.unify.task;

import android.os.SystemClock;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class FullFlowTask {
    public static final int UNIFY_TYPE = 1;

    private final String bizType;
    private final String key;
    private final FullFlowUnifyStatisticsModel model = new FullFlowUnifyStatisticsModel();
    private final List<String> steps = new ArrayList<>();
    private final long start = SystemClock.elapsedRealtime();
    private boolean finished;

    public FullFlowTask(String bizType, String key) {
        this.bizType = bizType;
        this.key = key;
        model.bizType = bizType;
    }

    public FullFlowUnifyStatisticsModel getFullFlowUnifyStatisticsModel() {
        return model;
    }

    public synchronized FullFlowTask startStep(String step) {
        steps.add(step + "@" + (SystemClock.elapsedRealtime() - start));
        return this;
    }

    public synchronized List<String> getSteps() {
        return new ArrayList<>(steps);
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public void end() {
        finish(model.generalSuccessModel());
    }

    public void error(String code, String reason) {
        finish(model.generalFailedModel(code, reason, String.valueOf(getSteps())));
    }

    private void finish(Object record) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        if (statistics != null) {
            statistics.getUnifyStatistics(UNIFY_TYPE).commit(record);
        }
    }
}
