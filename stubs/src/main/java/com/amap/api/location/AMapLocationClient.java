/*
 * Stand-in for AMap location (com.amap.api.location): the location is the one that the Java system
 * properties "amap.latitude", "amap.longitude", "amap.city" and "amap.province" name; without a
 * latitude and longitude the listener gets a location error (errorCode != 0).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Locates once and hands the result to the listener on the main looper. */
    public void startLocation() {
        final AMapLocation location = new AMapLocation("lbs");
        String lat = System.getProperty("amap.latitude");
        String lon = System.getProperty("amap.longitude");
        if (lat == null || lon == null) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION;
            location.errorInfo = "no location set (amap.latitude / amap.longitude)";
        } else {
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lon));
            location.setTime(System.currentTimeMillis());
            if (option.isNeedAddress()) {
                location.city = System.getProperty("amap.city", "");
                location.province = System.getProperty("amap.province", "");
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
