package sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Device tilt for the parallax preview, from the gravity sensor (the accelerometer when there is
 * none). tiltX and tiltY run from -1 to 1 and are smoothed; the activity registers and unregisters
 * the listener with the screen's life cycle.
 */
public final class ParallaxSensor implements SensorEventListener {
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public volatile float tiltX;
    public volatile float tiltY;

    public ParallaxSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor s = null;
        if (sensorManager != null) {
            s = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (s == null) {
                s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
        sensor = s;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = clamp(-event.values[0] / SensorManager.GRAVITY_EARTH);
        float y = clamp(event.values[1] / SensorManager.GRAVITY_EARTH - 0.5f);
        // Low-pass filter, so the picture drifts instead of shaking.
        tiltX += (x - tiltX) * 0.1f;
        tiltY += (y - tiltY) * 0.1f;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }
}
