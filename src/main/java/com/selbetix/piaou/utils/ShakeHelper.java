/*
 * Listens to the accelerometer from construction until stop() and calls the listener when the
 * acceleration beyond gravity passes a threshold. Shakes closer together than the minimum interval
 * are ignored, so one shake produces one call. stop() unregisters the sensor and drops the
 * listener, and any event that arrives afterwards does nothing.
 */
package com.selbetix.piaou.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and reports a shake; stop() unregisters it.
 */
public class ShakeHelper implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Acceleration, beyond gravity, that counts as a shake (m/s²).
     */
    private static final float SHAKE_THRESHOLD = 15f;
    /**
     * At most one shake is reported per second. lastShakeTime starts at 0, so the first strong
     * movement always passes this check.
     */
    private static final long MIN_INTERVAL_MILLIS = 1000;

    private SensorManager sensorManager;
    private OnShakeListener listener;
    private long lastShakeTime;

    public ShakeHelper(Context context, OnShakeListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service or an accelerometer, nothing is registered and the listener is
        // never called. No error is raised.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Can be called more than once. Later calls only clear the listener again.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The vector length minus standard gravity, so a phone lying still gives about 0. A
        // reading of (20, 10, 5) gives sqrt(525) ≈ 22.9, minus 9.81 ≈ 13.1, which is below 15 and
        // is not a shake.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL_MILLIS) {
            lastShakeTime = now;
            // The listener is null after stop(), so events delivered late are dropped.
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
