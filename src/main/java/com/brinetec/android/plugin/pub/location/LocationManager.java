/*
 * Wraps a Baidu LocationClient that, once started, requests a fix every 10 seconds and delivers
 * each result to this object's onReceiveLocation. The constructor builds, configures and registers
 * the client at once, so start and stop only switch it on and off. setListener may be called at
 * any time, because each result reads the listener field afresh. Each fix goes to the callback as
 * longitude and latitude, then as its location type code, and is then logged by type.
 */
package com.brinetec.android.plugin.pub.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.brinetec.android.plugin.util.Logger;

public class LocationManager implements BDLocationListener {

    public LocationClient client;
    public LocationCallback listener;

    public Context context;

    /**
     * Every result reaches this callback, failed ones included, and the coordinates arrive before
     * the type code that tells whether they are valid.
     */
    public interface LocationCallback {
        void onLocation(double longitude, double latitude);
        void onLocationType(int loctype);
    }

    public LocationManager(Context context) {
        this.context = context;
        initClient();
    }


    private void initClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("gcj02");//设置返回经纬度坐标类型：gcj02国测局加密
        option.setScanSpan(10000);//设置发起定位请求的间隔（毫秒）
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(false);//设置不需要位置语义化结果
        option.setIsNeedLocationPoiList(false);//设置不需要POI结果
        option.setIgnoreKillProcess(false);//设置在stop的时候不忽略结束定位服务进程
        option.setEnableSimulateGps(true);//设置允许gps仿真结果
        // Registering this object as the listener routes every fix the client produces through
        // onReceiveLocation.
        client = new LocationClient(context);
        client.setLocOption(option);
        client.registerLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Logger.log("onReceiveLocation:" + location.getLocType());
        // With no listener set, results are only logged and never stored.
        if (listener != null) {
            listener.onLocation(location.getLongitude(), location.getLatitude());
            listener.onLocationType(location.getLocType());
        }
        // Logging does not depend on the listener, and a type code outside these branches is
        // logged only by the line above.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            // GPS定位结果
            Logger.log("TypeGpsLocation(61)");
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            // 网络定位结果
            Logger.log("TypeNetWorkLocation(161)");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            // 离线定位结果
            Logger.log("TypeOffLineLocation(66)");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            // 服务端网络定位失败
            Logger.log("TypeServerError(167)");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            // 网络异常导致定位失败
            Logger.log("TypeNetWorkException(63)");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            // 无法获取有效定位依据导致定位失败
            Logger.log("TypeCriteriaException(62)");
        } else if (location.getLocType() == BDLocation.TypeServerCheckKeyError) {
            // 服务端key校验失败
            Logger.log("TypeServerCheckKeyError(505)");
        }
    }

    public void start() {
        // The isStarted check makes repeated start calls do nothing, and the null check covers the
        // public client field being cleared from outside.
        if (client != null && !client.isStarted()) {
            client.start();
        }
    }

    /**
     * Mirrors start, so stopping a client that is not running is skipped.
     */
    public void stop() {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }
}
