package com.alibaba.android.ark;

/**
 * Location content of a message
 */
public final class AIMMsgGeoContent {
    public String picUrl;
    public int picWidth;
    public int picHeight;
    public double latitude;
    public double longitude;
    public String locationName;

    public AIMMsgGeoContent() {
    }

    public AIMMsgGeoContent(String picUrl, int picWidth, int picHeight, double latitude, double longitude, String locationName) {
        this.picUrl = picUrl;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    @Override
    public String toString() {
        return "AIMMsgGeoContent{" +
                "picUrl=" + picUrl +
                ",picWidth=" + picWidth +
                ",picHeight=" + picHeight +
                ",latitude=" + latitude +
                ",longitude=" + longitude +
                ",locationName=" + locationName +
                '}';
    }
}
