// Stand-in for the Doraemon blank-screen statistician (not published): a plain recorder: which keys of a
// bound screen showed and which failed (with why); on destroy the counts go to the Statistics artifact.
package com.alibaba.doraemon.impl.statistics.blank;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BlankStatistician implements IBlankStatistician {
    private String bizType;
    private String subBizType;
    private final Set<String> succeeded = new LinkedHashSet<>();
    private final Map<String, String> failed = new LinkedHashMap<>();

    @Override
    public synchronized void bind(String bizType, String subBizType, int disappearDelayMillis, String[] points) {
        this.bizType = bizType;
        this.subBizType = subBizType;
    }

    @Override
    public void bind(String bizType, int disappearDelayMillis, String[] points) {
        bind(bizType, null, disappearDelayMillis, points);
    }

    @Override
    public synchronized void success(String key) {
        if (key != null) {
            failed.remove(key);
            succeeded.add(key);
        }
    }

    @Override
    public synchronized void fail(String key, String code, String reason) {
        if (key != null && !succeeded.contains(key)) {
            failed.put(key, code + ": " + reason);
        }
    }

    @Override
    public void onDestroy() {
        int ok;
        int bad;
        synchronized (this) {
            ok = succeeded.size();
            bad = failed.size();
        }
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        if (statistics != null && bizType != null) {
            String point = subBizType == null ? "blank" : "blank_" + subBizType;
            statistics.commitCountEvent(bizType, point, "shown", ok);
            statistics.commitCountEvent(bizType, point, "blank", bad);
        }
    }
}
