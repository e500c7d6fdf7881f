// Stand-in for the Doraemon full-flow statistics manager (not published): the flows being tracked, by
// business type and key; another key (alias) can name the same flow.
package com.alibaba.doraemon.impl.statistics.unify;

import com.alibaba.doraemon.impl.statistics.unify.task.FullFlowTask;

import java.util.HashMap;
import java.util.Map;

public final class FullFlowStatisticsManager {
    private static final FullFlowStatisticsManager INSTANCE = new FullFlowStatisticsManager();
    private final Map<String, FullFlowTask> tasks = new HashMap<>();

    private FullFlowStatisticsManager() {
    }

    public static FullFlowStatisticsManager getInstance() {
        return INSTANCE;
    }

    /** The key of a message's media in the flows: its message id within its conversation. */
    public static String getCombineKey(long messageId, String conversationId) {
        return conversationId + "_" + messageId;
    }

    private static String id(String bizType, String key) {
        return bizType + "|" + key;
    }

    /** Starts (or restarts) tracking the flow of bizType for key. */
    public synchronized FullFlowTask start(String bizType, String key) {
        FullFlowTask task = new FullFlowTask(bizType, key);
        tasks.put(id(bizType, key), task);
        return task;
    }

    /** The flow of bizType for key, started now if none is tracked. */
    public synchronized FullFlowTask getStatistics(String bizType, String key) {
        FullFlowTask task = tasks.get(id(bizType, key));
        if (task == null || task.isFinished()) {
            task = start(bizType, key);
        }
        return task;
    }

    /** Lets alias name the flow tracked under key. */
    public synchronized void bindAlias(String bizType, String key, String alias) {
        FullFlowTask task = tasks.get(id(bizType, key));
        if (task != null && alias != null) {
            tasks.put(id(bizType, alias), task);
        }
    }

    /** Ends the flows of both business types tracked under key or alias. */
    public void endForMultiBizTypes(String key, String bizType1, String bizType2, String alias) {
        for (String biz : new String[]{bizType1, bizType2}) {
            FullFlowTask task;
            synchronized (this) {
                task = tasks.get(id(biz, key));
                if (task == null) {
                    task = tasks.get(id(biz, alias));
                }
            }
            if (task != null) {
                task.end();
            }
        }
    }
}
