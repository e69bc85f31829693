package app.net.interceptor;

import app.util.handler.CityLocation;
import app.util.handler.UpdateListener;

//任务调度器
public final class WeatherTaskDispatcher implements UpdateListener {
    public static final WeatherTaskDispatcher INSTANCE = new WeatherTaskDispatcher();
    //获取天气数据
    @Override
    public final void onUpdate(CityLocation loc) {
        WeatherDataManager.workHandler.post(new WeatherUpdateTask(loc));
    }
}
