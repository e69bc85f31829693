/*
 * Stand-in for AMap location (com.amap.api.location): the location is the one that the Java system
 * properties "amap.latitude", "amap.longitude", "amap.city" and "amap.province" name; without a
 * latitude and longitude the listener gets a location error (errorCode != 0).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
