// Stand-in for the Doraemon unified statistics channel (not published): a plain recorder of committed
// models, kept in memory and logged.
package com.alibaba.doraemon.statistics.unify;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnifyStatistics {
    private final int type;
    private final List<Object> committed = new ArrayList<>();

    public UnifyStatistics(int type) {
        this.type = type;
    }

    public synchronized void commit(Object model) {
        if (model != null) {
            committed.add(model);
            Log.d("UnifyStatistics", type + ": " + model);
        }
    }

    public synchronized List<Object> getCommitted() {
        return new ArrayList<>(committed);
    }
}
