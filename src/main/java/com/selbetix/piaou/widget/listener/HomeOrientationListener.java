/*
 * Classifies the accelerometer's x and y readings into a rotation of 0, 90, 180 or 270 degrees. It
 * stores HomeOrientation.find(rotation) as the latest value, which callers read through
 * getHomeOrientation. Events from other sensor types leave the value unchanged.
 */
package com.selbetix.piaou.widget.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.selbetix.piaou.bean.HomeOrientation;

public class HomeOrientationListener implements SensorEventListener {

    /**
     * Holds HOME_ORIENTATION_DOWN until the first accelerometer event arrives.
     */
    private HomeOrientation homeOrientation = HomeOrientation.HOME_ORIENTATION_DOWN;//屏幕方向

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            int rotation = 0;
            // Each case needs one axis beyond ±5 and the other within ±5, so x=-8 and y=1 give 90.
            // Readings that match no case keep rotation at 0; a device lying flat, with both
            // values near zero, is one such reading.
            if (x < 5 && x > -5 && y > 5) {
                //竖屏默认方向
            } else if (x < -5 && y < 5 && y > -5) {
                //逆时针旋转90度
                rotation = 90;
            } else if (x < 5 && x > -5 && y < -5) {
                //顺时针旋转180度
                rotation = 180;
            } else if (x > 5 && y < 5 && y > -5) {
                //顺时针旋转90度
                rotation = 270;
            }
            homeOrientation = HomeOrientation.find(rotation);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public HomeOrientation getHomeOrientation() {
        return homeOrientation;
    }
}
