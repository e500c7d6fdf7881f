package com.obvivex.emmsdk.base.model.fence;

/** A geo fence: the centre (longitude, latitude), the radius and its unit ("km" or "mile"). */
public class GeoFenceInfoModel {
    public String longitude;
    public String latitude;
    public String radius;
    public String unit;
}
