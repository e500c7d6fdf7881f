// Stand-in for the Doraemon Statistics artifact (not published): a plain recorder. Clicks, counters,
// rates, durations and page events are kept in memory (the last 1000) and logged; durations are measured
// between their start and end calls.
package com.alibaba.doraemon.statistics;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.doraemon.statistics.unify.UnifyStatistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Statistics {
    public static final String STATISTICS_ARTIFACT = "STATISTICS";
    private static final int MAX_EVENTS = 1000;

    private final Deque<String> events = new ArrayDeque<>();
    private final Map<String, Long> durations = new HashMap<>();
    private final Map<Integer, UnifyStatistics> unify = new HashMap<>();
    private final Map<String, Object[]> points = new HashMap<>();

    /** Declares a monitoring point's dimensions and measures; commits to it are checked against them. */
    public void register(String module, String point, DimensionSet dimensions, MeasureSet measures) {
        register(module, point, dimensions, measures, false);
    }

    public void register(String module, String point, DimensionSet dimensions, MeasureSet measures,
                         boolean commitDetail) {
        synchronized (points) {
            points.put(module + "/" + point, new Object[]{dimensions, measures});
        }
    }

    /** Records one value set of a registered point; values of an unregistered point are dropped. */
    public void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        Object[] schema;
        synchronized (points) {
            schema = points.get(module + "/" + point);
        }
        if (schema == null) {
            Log.w("Statistics", "commit to unregistered point " + module + "/" + point);
            return;
        }
        record("stat", module, point + " " + measures, dimensions == null ? null : dimensions.getMap());
    }

    /** The crash and analytics back ends are not contacted: the recorder only notes the set-up. */
    public void initTBS(android.content.Context context, String ttid, int mode, String appKey, String appSecret) {
        record("init", "tbs", ttid + " mode=" + mode, null);
    }

    public void initMotu(String userId, String ttid, int mode, String appKey, String appSecret, boolean debug) {
        record("init", "motu", userId + " mode=" + mode, null);
    }

    public void ctrlClicked(String name) {
        record("click", null, name, null);
    }

    public void ctrlClicked(String name, Map params) {
        record("click", null, name, params);
    }

    public void ctrlClicked(String page, String name, Map params) {
        record("click", page, name, params);
    }

    public void uploadClickPropsWithSpmD(String spmD) {
        record("spm", null, spmD, null);
    }

    public void uploadClickPropsWithSpmD(String spmD, Map<String, String> params) {
        record("spm", null, spmD, params);
    }

    public void uploadClickPropsWithSpmD(Object page, String name, Map<String, String> params, String spmD) {
        record("spm", String.valueOf(page), name + "/" + spmD, params);
    }

    public void exposureManual(String page, String name, Map<String, String> params) {
        record("exposure", page, name, params);
    }

    /** Tags a view for exposure tracking under its page spm and spm D part; the tag is recorded. */
    public void setExposureTagWithSpmD(android.view.View view, String spm, String spmD, Map<String, String> params) {
        record("exposureTag", spm, spmD, params);
    }

    public void leavePage(Activity activity, String page, Map<String, String> params) {
        record("leave", activity == null ? page : activity.getClass().getSimpleName(), page, params);
    }

    public void skipPage(Activity activity) {
        record("skip", activity == null ? null : activity.getClass().getSimpleName(), null, null);
    }

    public void commitCountEvent(String module, String point, double value) {
        record("count", module, point + "=" + value, null);
    }

    public void commitCountEvent(String module, String point, String arg, double value) {
        record("count", module, point + "/" + arg + "=" + value, null);
    }

    public void commitFaultEvent(int fault) {
        record("fault", null, String.valueOf(fault), null);
    }

    public void commitRateSuccess(String module, String point) {
        record("success", module, point, null);
    }

    public void commitRateSuccess(String module, String point, String arg) {
        record("success", module, point + "/" + arg, null);
    }

    public void commitRateFail(String module, String point, String code, String message) {
        record("fail", module, point + " " + code + ": " + message, null);
    }

    public void commitRateFail(String module, String point, String arg, String code, String message) {
        record("fail", module, point + "/" + arg + " " + code + ": " + message, null);
    }

    public void commitStatEvent(String module, String point, Map<String, String> dimensions,
                                Map<String, Double> measures) {
        record("stat", module, point + " " + measures, dimensions);
    }

    public void startDurationStatistics(String module, String point, String key) {
        start(module + "/" + point + "/" + key);
    }

    public void endDurationStatistics(String module, String point, String key) {
        end(module + "/" + point + "/" + key);
    }

    public void startOffLineDurationStatistics(String key) {
        start(key);
    }

    public void endOffLineDurationStatistics(String key) {
        end(key);
    }

    public void removeOffLineDurationStatistics(String key) {
        synchronized (durations) {
            durations.remove(key);
        }
    }

    public void startOffLineSubDurationStatistics(String key, String sub) {
        start(key + "/" + sub);
    }

    public void startOffLineSubDurationStatistics(String[] keys, String sub) {
        for (String key : keys) {
            start(key + "/" + sub);
        }
    }

    public void endOffLineSubDurationStatistics(String key, String sub) {
        end(key + "/" + sub);
    }

    public void endOffLineSubDurationStatistics(String[] keys, String sub) {
        for (String key : keys) {
            end(key + "/" + sub);
        }
    }

    public synchronized UnifyStatistics getUnifyStatistics(int type) {
        UnifyStatistics u = unify.get(type);
        if (u == null) {
            u = new UnifyStatistics(type);
            unify.put(type, u);
        }
        return u;
    }

    /** The recorded events, oldest first. */
    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void start(String key) {
        synchronized (durations) {
            durations.put(key, SystemClock.elapsedRealtime());
        }
    }

    private void end(String key) {
        Long start;
        synchronized (durations) {
            start = durations.remove(key);
        }
        if (start != null) {
            record("duration", null, key + "=" + (SystemClock.elapsedRealtime() - start) + "ms", null);
        }
    }

    private void record(String kind, String page, String name, Map params) {
        String e = kind + " " + (page == null ? "" : page + ":") + name + (params == null ? "" : " " + params);
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.removeFirst();
            }
            events.addLast(e);
        }
        Log.d("Statistics", e);
    }
}
