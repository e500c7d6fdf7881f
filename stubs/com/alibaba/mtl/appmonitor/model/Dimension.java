// Stand-in for the app monitor's Dimension (com.alibaba.mtl.appmonitor.model): one named dimension of a
// monitoring point.
package com.alibaba.mtl.appmonitor.model;

public class Dimension {
    private final String name;

    public Dimension(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
