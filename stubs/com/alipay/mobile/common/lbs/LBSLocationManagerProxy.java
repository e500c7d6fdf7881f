// Stand-in for the mPaaS location kit (com.alipay.mobile.common.lbs.LBSLocationManagerProxy, not
// served by any registry): hands a location request to the platform LocationManager (the best
// enabled provider), or answers from its last known fix when a cache age is allowed. Failure codes:
// 12 no location permission, 13 no enabled provider.
package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LBSLocationManagerProxy {
    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    private final Map<LBSLocationListener, LocationListener> requests = new ConcurrentHashMap<>();
    private volatile boolean enable;

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Asks for one fix. A last known fix no older than {@code cacheTime} ms answers at once when
     * cacheTime is above 0.
     */
    public void doRequestLocationUpdates(final Context context, boolean needAddress, final LBSLocationListener listener,
                                         long minTime, long cacheTime, boolean isOnce, String bizType,
                                         boolean highAccuracy, String scene) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager == null ? null : manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            listener.onLocationFailed(13);
            return;
        }
        try {
            Location last = manager.getLastKnownLocation(provider);
            if (cacheTime > 0 && last != null && System.currentTimeMillis() - last.getTime() <= cacheTime) {
                listener.onLocationUpdate(toLbs(context, last, needAddress));
                return;
            }
            LocationListener platformListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationUpdate(toLbs(context, location, needAddress));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            requests.put(listener, platformListener);
            manager.requestSingleUpdate(provider, platformListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationFailed(12);
        }
    }

    public void removeUpdates(Context context, LBSLocationListener listener) {
        LocationListener platformListener = requests.remove(listener);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (platformListener != null && manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    private static LBSLocation toLbs(Context context, Location location, boolean needAddress) {
        Address address = null;
        if (needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (Exception e) {
                address = null;
            }
        }
        return new LBSLocation(location, address);
    }
}
