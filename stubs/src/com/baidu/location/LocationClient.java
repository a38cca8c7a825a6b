// Stand-in for the Baidu location SDK: the client that reports the device's location. start() and
// requestLocation() hand one fix to the registered listeners, posted to the main thread. The fix
// comes from the System properties "location.latitude", "location.longitude" and "location.city",
// defaulting to a point in Beijing (Tiananmen, 北京市).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    static final double DEFAULT_LATITUDE = 39.9087;
    static final double DEFAULT_LONGITUDE = 116.3975;
    static final String DEFAULT_CITY = "北京市";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /**
     * True while a fix is posted but not yet delivered, so start() followed by requestLocation()
     * gives one fix, not two.
     */
    private boolean fixPending;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        postFix();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            postFix();
        }
    }

    private void postFix() {
        if (fixPending) {
            return;
        }
        fixPending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fixPending = false;
                if (!started) {
                    return;
                }
                BDLocation location = readLocation();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation readLocation() {
        double latitude = readDouble("location.latitude", DEFAULT_LATITUDE);
        double longitude = readDouble("location.longitude", DEFAULT_LONGITUDE);
        String city = System.getProperty("location.city", DEFAULT_CITY);
        return new BDLocation(latitude, longitude, city);
    }

    private static double readDouble(String key, double defaultValue) {
        String value = System.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
