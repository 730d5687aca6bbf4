/*
 * Asks the system sensor service for a default rotation-vector sensor, and isSupported just hands
 * back what hasSensors finds.
 */
package app.database;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Whether the device has the rotation sensor that SensorController listens to.
 */
public final class SensorSupport {

    public static boolean hasSensors(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A device with no sensor service counts as unsupported instead of throwing.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    public static boolean isSupported(Context context) {
        return hasSensors(context);
    }
}
