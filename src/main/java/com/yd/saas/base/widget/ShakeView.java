/*
 * Draws a phone outline. While its callback is on, it listens to the accelerometer and clicks its
 * parent view when the acceleration magnitude exceeds 1.8 g. setCallback registers or unregisters
 * the listener. Detaching from the window turns the callback off, so a removed view stops
 * listening.
 */
package com.yd.saas.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.yd.saas.zy.R;

/** A phone mark; with the callback on, shaking the device clicks the view that holds it. */
public class ShakeView extends View implements SensorEventListener {
    /**
     * 1.8 × 9.81 is about 17.65 m/s². A device at rest reads about 9.81, so only a strong shake
     * passes.
     */
    private static final float SHAKE = SensorManager.GRAVITY_EARTH * 1.8f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SensorManager sensors;
    private boolean callback;

    public ShakeView(Context context) {
        super(context);
        setId(R.id.yd_shake_view);
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setCallback(boolean on) {
        callback = on;
        // With no sensor service the flag is still set but nothing is registered, so no shake is
        // ever reported.
        if (sensors == null) {
            return;
        }
        if (on) {
            sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        } else {
            sensors.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // This is the magnitude of the whole vector, gravity included. For example, (0, 9.8, 12)
        // gives about 15.5, which is below the threshold, while (10, 9.8, 12) gives about 18.4,
        // which clicks.
        if (callback && Math.sqrt(x * x + y * y + z * z) > SHAKE && getParent() instanceof View) {
            ((View) getParent()).performClick();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setCallback(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // A rounded rectangle spanning the middle 40% of the width and 80% of the height.
        canvas.drawRoundRect(w * 0.3f, h * 0.1f, w * 0.7f, h * 0.9f, 6, 6, paint);
    }
}
