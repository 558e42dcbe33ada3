/*
 * Wraps one Baidu LocationClient that the constructor sets up with address lookup and the given
 * listener. startLocation and stopLocation only start and stop it, and every result goes to that
 * listener.
 */
package com.zennovan.betterone.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Asks the Baidu location service for the device's location, with its address so that the
 * listener can read the city.
 */
public class LocationUtils {

    private final LocationClient locationClient;

    public LocationUtils(Context context, BDLocationListener listener) {
        // Uses the application context, so the client does not hold on to an activity.
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(listener);
    }

    public void startLocation() {
        locationClient.start();
    }

    public void stopLocation() {
        locationClient.stop();
    }
}
