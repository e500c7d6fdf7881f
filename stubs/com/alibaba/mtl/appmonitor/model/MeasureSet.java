// Stand-in for the app monitor's MeasureSet (com.alibaba.mtl.appmonitor.model): the measures a
// monitoring point is registered with.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class MeasureSet {
    private final List<Measure> measures = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String name) {
        return addMeasure(new Measure(name));
    }

    public MeasureSet addMeasure(Measure measure) {
        if (measure != null) {
            measures.add(measure);
        }
        return this;
    }

    public boolean contains(String name) {
        for (Measure m : measures) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public List<Measure> getMeasures() {
        return measures;
    }
}
