// Stand-in for the mPaaS location kit's fix (com.alipay.mobile.common.lbs.LBSLocation, not served by
// any registry): a platform android.location.Location. The address fields are filled only where the
// platform geocoder answers; otherwise they are null.
package com.alipay.mobile.common.lbs;

import android.location.Address;
import android.location.Location;

public class LBSLocation {
    private final Location location;
    private final Address address;

    public LBSLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public String getAddress() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }
}
