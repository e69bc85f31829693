/*
 * Stand-in for AMap location (com.amap.api.location): the location is the one that the Java system
 * properties "amap.latitude", "amap.longitude", "amap.city" and "amap.province" name; without a
 * latitude and longitude the listener gets a location error (errorCode != 0).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    String city = "";
    String province = "";
    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
