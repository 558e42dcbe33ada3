/*
 * Turns each accelerometer reading into its distance from gravity. lastShakeTime is the only state
 * kept between readings, and it spaces out the callbacks.
 */
package com.zennovan.betterone.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener when the phone is shaken: the accelerometer reads more than SHAKE_THRESHOLD
 * m/s² beyond gravity. After a shake further ones are ignored for SHAKE_GAP_MS, so one shake gives
 * one call. Listens only between start() and stop().
 */
public class ShakeListener implements SensorEventListener {

    private static final float SHAKE_THRESHOLD = 12f;
    private static final long SHAKE_GAP_MS = 1500;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * Starts at 0, so the first shake after construction always passes the gap check.
     */
    private long lastShakeTime;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The magnitude can fall at most about 9.81 below gravity, which is under the threshold of
        // 12, so only readings above about 21.81 m/s² trigger. A reading of (0, 0, 23) gives about
        // 13.19 and fires, while a phone at rest gives about 0.
        double beyondGravity = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        long now = System.currentTimeMillis();
        if (beyondGravity > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_GAP_MS) {
            // Updated only when a shake fires, so readings during the gap do not extend it.
            lastShakeTime = now;
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
