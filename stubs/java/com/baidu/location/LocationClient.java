// Stand-in for Baidu Location SDK's LocationClient: no positioning; start() answers once, on the main thread, with a
// fixed network fix (locType 161) in Hefei. Latitude/longitude come from the string resources stub_location_lat /
// stub_location_lng (stubs/res/values/stub_settings.xml), else 31.8206 / 117.2272.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** 网络定位成功 */
    private static final int TYPE_NET_WORK_LOCATION = 161;
    private static final double DEFAULT_LAT = 31.8206;
    private static final double DEFAULT_LNG = 117.2272;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * Only stored and never read, so options such as scan interval or coordinate type change
     * nothing; the Baidu SDK applies them to its location requests.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The answer is posted, so listeners registered right after start() get it too.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation();
                location.latitude = readDouble("stub_location_lat", DEFAULT_LAT);
                location.longitude = readDouble("stub_location_lng", DEFAULT_LNG);
                location.locType = TYPE_NET_WORK_LOCATION;
                location.city = "合肥市";
                location.district = "蜀山区";
                location.addrStr = "中国安徽省合肥市蜀山区长江西路";
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private double readDouble(String name, double defaultValue) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return defaultValue;
        }
        return Double.parseDouble(context.getString(id));
    }
}
