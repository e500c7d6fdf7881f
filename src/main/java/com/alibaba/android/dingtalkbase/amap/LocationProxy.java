package com.alibaba.android.dingtalkbase.amap;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import unnamed.LocationResultCallback;

/**
 * One-shot location requests: each request starts a client, answers the callback with the first fix
 * (kept as the LocationCache) and stops the client. When the caller allows the cache, a failed fix
 * is answered from a cached one younger than LocationCache.MAX_CACHE_TIME.
 */
public class LocationProxy {
    private static volatile LocationProxy instance;

    private final Context context;

    private LocationProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationProxy.class) {
                if (instance == null) {
                    instance = new LocationProxy(context);
                }
            }
        }
        return instance;
    }

    public void startLocation(LocationResultCallback callback, boolean useCache) {
        requestLocation(callback, useCache);
    }

    public void requestLocation(final LocationResultCallback callback, boolean useCache) {
        if (callback == null) {
            return;
        }
        final LocationCache locationCache = useCache ? LocationCache.restoreLocationCache(context) : null;
        final AMapLocationClient aMapLocationClient = new AMapLocationClient(context);
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                aMapLocationClient.onDestroy();
                if (location != null && location.getErrorCode() == 0) {
                    LocationCache.saveToPreference(context, new LocationCache((float) location.getLatitude(),
                            (float) location.getLongitude(), System.currentTimeMillis()));
                    callback.onLocationResult(location);
                } else if (locationCache != null
                        && System.currentTimeMillis() - locationCache.mTimeStamp <= LocationCache.MAX_CACHE_TIME) {
                    Location cached = new Location("cache");
                    cached.setLatitude(locationCache.mLatitude);
                    cached.setLongitude(locationCache.mLongitude);
                    cached.setTime(locationCache.mTimeStamp);
                    callback.onLocationResult(cached);
                } else {
                    callback.onLocationFailed(location == null ? -1 : location.getErrorCode(),
                            location == null ? null : location.getErrorInfo());
                }
            }
        });
        aMapLocationClient.startLocation();
    }
}
