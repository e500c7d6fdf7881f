package com.alibaba.dingtalk.runtimebase.models;

import java.io.Serializable;

/**
 * The marker the location page draws at the shown place ("location_select_marker"): a drawable
 * and the point of it, as fractions of its size, that sits on the place.
 */
public class LocationMarker implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Drawable resource id of the marker. */
    public int redId;
    public float anchorX;
    public float anchorY;
}
