// Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation, the maker's map SDK):
// a platform android.location.Location with an error code (0: a fix; 12: no location permission;
// 13: no enabled provider) and its text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
