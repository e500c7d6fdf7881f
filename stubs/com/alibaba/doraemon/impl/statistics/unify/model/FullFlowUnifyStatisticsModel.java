// Stand-in for the Doraemon full-flow statistics model (not published): the figures of one flow (an
// image load, a media send) and its sub-flows, turned into a committed record on success or failure.
package com.alibaba.doraemon.impl.statistics.unify.model;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public class FullFlowUnifyStatisticsModel {
    public String bizType;
    public String version;
    public String mime;
    public String subType;
    public String channelType;
    public String vipFlag;
    public String dimenRes1;
    public double measureRes1;
    public double measureRes2;
    public long totalSize;
    public String extra;

    private long startTime;
    private final Map<String, Long> subFlowStarts = new LinkedHashMap<>();
    private final Map<String, String> subFlows = new LinkedHashMap<>();
    private final Map<String, Long> subFlowTimes = new LinkedHashMap<>();

    public void startStatistics(String bizType, String version) {
        this.bizType = bizType;
        this.version = version;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void startSubFlow(String name) {
        subFlowStarts.put(name, SystemClock.elapsedRealtime());
    }

    /** Ends a sub-flow with its outcome ("Y" or "N"). */
    public synchronized void endSubFlow(String name, String result) {
        Long start = subFlowStarts.remove(name);
        subFlows.put(name, result);
        if (start != null) {
            subFlowTimes.put(name, SystemClock.elapsedRealtime() - start);
        }
    }

    public Map<String, String> generalSuccessModel() {
        Map<String, String> m = base();
        m.put("success", "Y");
        return m;
    }

    public Map<String, String> generalFailedModel(String errorCode, String reason, String description) {
        Map<String, String> m = base();
        m.put("success", "N");
        m.put("errorCode", errorCode);
        m.put("reason", reason);
        m.put("description", description);
        return m;
    }

    private synchronized Map<String, String> base() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("bizType", bizType);
        m.put("version", version);
        m.put("mime", mime);
        m.put("subType", subType);
        m.put("channelType", channelType);
        m.put("vipFlag", vipFlag);
        m.put("dimenRes1", dimenRes1);
        m.put("measureRes1", String.valueOf(measureRes1));
        m.put("measureRes2", String.valueOf(measureRes2));
        m.put("totalSize", String.valueOf(totalSize));
        m.put("extra", extra);
        m.put("cost", String.valueOf(startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime));
        for (Map.Entry<String, String> e : subFlows.entrySet()) {
            Long t = subFlowTimes.get(e.getKey());
            m.put("sub_" + e.getKey(), e.getValue() + (t == null ? "" : "/" + t));
        }
        return m;
    }
}
