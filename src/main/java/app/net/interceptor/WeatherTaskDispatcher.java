/*
 * Location listener singleton; each location update is wrapped in a WeatherUpdateTask and posted
 * to WeatherDataManager.workHandler instead of running in the listener call.
 */
package app.net.interceptor;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

//任务调度器
public final class WeatherTaskDispatcher implements AMapLocationListener {
    public static final WeatherTaskDispatcher INSTANCE = new WeatherTaskDispatcher();
    //获取天气数据
    @Override
    public final void onLocationChanged(AMapLocation loc) {
        WeatherDataManager.workHandler.post(new WeatherUpdateTask(loc));
    }
}
