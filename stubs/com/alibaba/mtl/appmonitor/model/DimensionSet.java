// Stand-in for the app monitor's DimensionSet (com.alibaba.mtl.appmonitor.model): the dimensions a
// monitoring point is registered with.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class DimensionSet {
    private final List<Dimension> dimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        return addDimension(new Dimension(name));
    }

    public DimensionSet addDimension(Dimension dimension) {
        if (dimension != null) {
            dimensions.add(dimension);
        }
        return this;
    }

    public boolean contains(String name) {
        for (Dimension d : dimensions) {
            if (d.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }
}
