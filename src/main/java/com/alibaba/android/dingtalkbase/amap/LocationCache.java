/*
 * Holds a latitude, longitude and timestamp, writes them to preferences under three fixed keys,
 * and rebuilds an instance from those keys later.
 */
package com.alibaba.android.dingtalkbase.amap;

import android.content.Context;

import java.io.Serializable;

import unnamed.PreferenceUtils2;

public class LocationCache implements Serializable {

    private static final String MAP_LATITUDE_KEY = "map_latitude_key";
    private static final String MAP_LONGITUDE_KEY = "map_longitude_key";
    private static final String MAP_TIMESTAMP_KEY = "map_timestamp_key";

    /**
     * 24*60*60*1000 = 86,400,000 milliseconds.
     */
    public static final long MAX_CACHE_TIME = 24 * 60 * 60 * 1000; // 缓存有效期1day
    public float mLatitude = 0;
    public float mLongitude = 0;
    public long mTimeStamp = 0;

    public LocationCache() {

    }

    public LocationCache(float lat, float lng, long timeStamp) {
        this.mLatitude = lat;
        this.mLongitude = lng;
        this.mTimeStamp = timeStamp;
    }

    public static void saveToPreference(Context context, LocationCache locationCache) {
        if (context != null && locationCache != null) {
            // A null context or cache makes the save do nothing; the three keys are written
            // separately.
            PreferenceUtils2.putValue(context, MAP_LATITUDE_KEY, locationCache.mLatitude);
            PreferenceUtils2.putValue(context, MAP_LONGITUDE_KEY, locationCache.mLongitude);
            PreferenceUtils2.putValue(context, MAP_TIMESTAMP_KEY, locationCache.mTimeStamp);
        }
    }

    public static LocationCache restoreLocationCache(Context context) {
        LocationCache locationCache = null;
        if (context != null) {
            long lastUpdateTime = PreferenceUtils2.getValue(context, MAP_TIMESTAMP_KEY, -1L);
            float lat = PreferenceUtils2.getValue(context, MAP_LATITUDE_KEY, -1f);
            float lng = PreferenceUtils2.getValue(context, MAP_LONGITUDE_KEY, -1f);

            // -1 is the default for each missing key, so restore returns null unless all three
            // keys were saved; a stored value exactly equal to -1 is also read as missing.
            if (-1 != lastUpdateTime && -1f != lat && -1f != lng) {
                locationCache = new LocationCache(lat, lng, lastUpdateTime);
            }
        }
        return locationCache;
    }
}
