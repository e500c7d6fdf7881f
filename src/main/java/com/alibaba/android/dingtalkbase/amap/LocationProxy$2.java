package com.alibaba.android.dingtalkbase.amap;

import com.amap.api.location.AMapLocationClient;

import unnamed.LocationResultCallback;

/**
 * Holds the enclosing LocationProxy plus the callback, cached location and client it was built
 * with. All fields are fixed at construction.
 */
class LocationProxy$2 {
    final LocationProxy this$0;
    final LocationResultCallback val$callback;
    final LocationCache val$locationCache;
    final AMapLocationClient val$aMapLocationClient;

    LocationProxy$2(LocationProxy this$0, LocationResultCallback callback, LocationCache locationCache, AMapLocationClient aMapLocationClient) {
        this.this$0 = this$0;
        this.val$callback = callback;
        this.val$locationCache = locationCache;
        this.val$aMapLocationClient = aMapLocationClient;
    }
}
