// Stand-in for the app monitor's Measure (com.alibaba.mtl.appmonitor.model): one named measure of a
// monitoring point, with its default value.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    private final String name;
    private final double defaultValue;

    public Measure(String name) {
        this(name, 0d);
    }

    public Measure(String name, double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
