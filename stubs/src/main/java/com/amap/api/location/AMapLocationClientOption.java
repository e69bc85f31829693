/*
 * Stand-in for AMap location (com.amap.api.location): the location is the one that the Java system
 * properties "amap.latitude", "amap.longitude", "amap.city" and "amap.province" name; without a
 * latitude and longitude the listener gets a location error (errorCode != 0).
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum GeoLanguage { DEFAULT, ZH, EN }

    private boolean needAddress = true;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public GeoLanguage getGeoLanguage() {
        return geoLanguage;
    }

    public void setGeoLanguage(GeoLanguage geoLanguage) {
        this.geoLanguage = geoLanguage;
    }
}
