/*
 * Marker typed on GeoEvent and registered under ModuleType.GEO, which also shares the fine and
 * coarse location permissions as one public array.
 */
package unnamed;

import android.Manifest;

import com.alibaba.android.dingtalkim.base.chat.event.GeoEvent;

public class GeoEventHandler implements TypedMarker<GeoEvent> {
    /**
     * 定位相关的权限
     */
    public static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
