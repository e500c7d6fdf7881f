/*
 * Copies a decoded WeatherBotPageModel into a serializable object; fromIdl returns null for a null
 * model and otherwise copies both strings as they are.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

public class WeatherBotPageObject implements Serializable {

    public String mLocationData;

    public String mUserLocationId;

    public static WeatherBotPageObject fromIdl(WeatherBotPageModel model) {
        if (null == model) {
            return null;
        }

        WeatherBotPageObject obj = new WeatherBotPageObject();
        obj.mLocationData = model.locationData;
        obj.mUserLocationId = model.userLocationId;

        return obj;
    }

}
