// Stand-in for the app monitor's MeasureValueSet (com.alibaba.mtl.appmonitor.model): the measured
// values of one committed record.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, MeasureValue> values = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        return setValue(name, MeasureValue.create(value));
    }

    public MeasureValueSet setValue(String name, MeasureValue value) {
        values.put(name, value);
        return this;
    }

    public Map<String, MeasureValue> getMap() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
