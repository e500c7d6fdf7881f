// Stand-in for Doraemon's full-flow statistics model (not published): records a flow, its
// sub-flows and their results, and turns them into the map UnifyStatistics.commit receives.
package com.alibaba.doraemon.impl.statistics.unify.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FullFlowUnifyStatisticsModel {
    public String channelType;
    public String vipFlag;

    private String flowName;
    private String version;
    private final Map<String, Long> subFlowStarts = new HashMap<>();
    private final Map<String, String> subFlowResults = new LinkedHashMap<>();

    public void startStatistics(String flowName, String version) {
        this.flowName = flowName;
        this.version = version;
    }

    public void startSubFlow(String name) {
        subFlowStarts.put(name, System.currentTimeMillis());
    }

    public void endSubFlow(String name, String success) {
        Long start = subFlowStarts.remove(name);
        long cost = start == null ? 0 : System.currentTimeMillis() - start;
        subFlowResults.put(name, success + ":" + cost);
    }

    public Map<String, String> generalSuccessModel() {
        Map<String, String> m = base();
        m.put("success", "Y");
        return m;
    }

    public Map<String, String> generalFailedModel(String code, String reason, String desc) {
        Map<String, String> m = base();
        m.put("success", "N");
        m.put("errorCode", code);
        m.put("errorReason", reason);
        m.put("errorDesc", desc);
        return m;
    }

    private Map<String, String> base() {
        Map<String, String> m = new LinkedHashMap<>(subFlowResults);
        m.put("flow", flowName);
        m.put("version", version);
        m.put("channelType", channelType);
        m.put("vipFlag", vipFlag);
        return m;
    }
}
