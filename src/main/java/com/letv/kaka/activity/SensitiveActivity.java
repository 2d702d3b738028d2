/*
 * Locks the activity to portrait and turns accelerometer readings into a screen angle of 0, 90,
 * 180 or 270 degrees for camera subclasses. The listener is registered in onResume and
 * unregistered in onPause and onDestroy. A non-null sm marks the registered state, so a second
 * registration is skipped. onSensorChanged derives a tilt angle, quantizes it through
 * initOrientation and calls the two empty hooks only when the quantized angle changes.
 */
package com.letv.kaka.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

/**
 * 监听重力感应Activity
 */
public class SensitiveActivity extends CameraBaseActivity implements SensorEventListener {
    
    /**
     * 传感器管理对象
     */
    protected SensorManager sm;
    /**
     * 当前角度
     */
    protected int screenRotateAngle = 0;
    /**
     * 记录上次停留的角度
     */
    protected int lastRotateAngle = 0;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The portrait lock is requested before super.onCreate runs.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    
    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        registerSensorListener();
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        /**
         * 注销监听器
         */
        unRegisterSensorListener();
        super.onPause();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        unRegisterSensorListener();
        super.onDestroy();
    }

    /**
     * 注册重力传感器
     */
    public void registerSensorListener() {
        // While sm is non-null the listener is already registered, so repeated calls do nothing.
        if (sm == null) {
            sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    
    /**
     * 注销监听器
     */
    public void unRegisterSensorListener() {
        if (sm != null) {
            sm.unregisterListener(this);
        }
        // Clearing sm lets the next onResume register again, and makes the second call from
        // onDestroy a harmless no-op.
        sm = null;
    }
    
    
    
    /* (non-Javadoc)
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            // Only x and y are used, so the tilt is measured in the screen plane and z is ignored;
            // if both are 0, y/g is NaN and the angle ends as 0.
            double g = Math.sqrt(x * x + y * y);
            double normalizedY = y / g;
            // Rounding can push the ratio just outside [-1, 1], where acos would return NaN.
            if (normalizedY > 1.0) {
                normalizedY = 1.0;
            } else if (normalizedY < -1.0) {
                normalizedY = -1.0;
            }
            double inclination = Math.acos(normalizedY);
            // acos alone covers 0 to π; a negative x mirrors the angle into π to 2π to give a full
            // circle, e.g. x=-9.8, y=0 gives 3π/2, which is 270.
            if (x < 0) {
                inclination = Math.PI * 2 - inclination;
            }
            // getRotation returns 0 to 3, so this subtracts a multiple of 90 degrees for the
            // current display rotation.
            double rotation = Math.PI / 2 * getWindowManager().getDefaultDisplay().getRotation();
            inclination -= rotation;
            // Example: x=9.8, y=0 gives acos(0)=π/2, which is 90 degrees at rotation 0; a negative
            // result after subtraction maps to 0 in initOrientation.
            int tempRotate = (int) (inclination * 180 / Math.PI);
            int tempAngle = this.initOrientation(tempRotate);
            if (tempAngle != screenRotateAngle){
                // The previous angle is saved before it is overwritten, so the change hook
                // receives both the old and the new value.
                lastRotateAngle = screenRotateAngle;
                screenRotateAngle = tempAngle;
                currentScreenAngle(tempAngle);
                screenRotateAngleChange(lastRotateAngle, screenRotateAngle);
            }
        }
    }
    
    /**
     * 监听当前角度改变
     * @param fromDegree
     * @param toDegree 
     */
    public void screenRotateAngleChange(int fromDegree, int toDegree){
        
    }
    /**
     * 监听当前角度
     * @param currentAngle
     */
    public void currentScreenAngle(int currentAngle){
        
    }
    /* (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    
    /**
     * 初始化角度
     * @param degree
     * @return
     */
    public int initOrientation(int degree) {
        // Angles below 0 or above 360 match no branch and return 0; the boundaries 45 and 135 give
        // 90, and 225 and 315 give 270.
        int oritentation = 0;
        if (degree < 45 && degree >= 0 || degree <= 360 && degree > 315) {// 竖屏
            oritentation = 0;
        }
        if (degree >= 45 && degree <= 135) {
            oritentation = 90;
        }
        if (degree > 135 && degree < 225) {
            oritentation = 180;
        }
        if (degree >= 225 && degree <= 315) {
            oritentation = 270;
        }
        return oritentation;
    }
}
