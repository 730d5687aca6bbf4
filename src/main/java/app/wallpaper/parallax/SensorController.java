package app.wallpaper.parallax;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Turns rotation-vector readings into the renderer's tilt. Tilt is measured from a centre pose
 * that follows the device at the fallback setting's pace, so a device held still eases the
 * layers back to the centre.
 */
public final class SensorController implements SensorEventListener {
    /** The angle, in radians, that gives full tilt (30 degrees). */
    public static final float MAX_ANGLE = (float) Math.toRadians(30);

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final ParallaxRenderer renderer;
    public final String tag = "SensorController";
    public final float[] rotationMatrix = new float[9];
    public final float[] orientation = new float[3];
    public boolean hasCentre;
    public float centrePitch;
    public float centreRoll;

    public SensorController(Context context, ParallaxRenderer renderer) {
        this.renderer = renderer;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    /**
     * Starts listening, taking the next reading as the centre. Nothing happens without the
     * sensor.
     */
    public void register() {
        if (sensor != null) {
            hasCentre = false;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            Log.d(tag, "Sensor listener started!");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        onRotation(orientation[1], orientation[2]);
    }

    /**
     * One reading (pitch and roll in radians): sets the renderer's tilt from the centre, then moves
     * the centre toward the reading by fallback / 1000 of the way.
     */
    public void onRotation(float pitch, float roll) {
        if (!hasCentre) {
            centrePitch = pitch;
            centreRoll = roll;
            hasCentre = true;
        }
        float dPitch = angle(pitch - centrePitch);
        float dRoll = angle(roll - centreRoll);
        renderer.tiltX = ParallaxRenderer.clamp(dRoll / MAX_ANGLE);
        renderer.tiltY = ParallaxRenderer.clamp(dPitch / MAX_ANGLE);
        float pace = renderer.fallback / 1000f;
        centrePitch += dPitch * pace;
        centreRoll = angle(centreRoll + dRoll * pace);
    }

    /** An angle difference brought into -pi..pi, so roll crossing +-pi stays small. */
    public static float angle(float radians) {
        double wrapped = Math.IEEEremainder(radians, 2 * Math.PI);
        return (float) wrapped;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
