/*
 * Copies a decoded WeatherLocationModel's locationId into a serializable object; fromIdl returns
 * null when given a null model.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

public class WeatherLocationObject implements Serializable {

    public String mLocationId;

    public static WeatherLocationObject fromIdl(WeatherLocationModel model) {
        if (null == model) {
            return null;
        }

        WeatherLocationObject obj = new WeatherLocationObject();
        obj.mLocationId = model.locationId;

        return obj;
    }

}
