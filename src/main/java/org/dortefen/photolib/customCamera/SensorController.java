/*
 * Detects when the device comes to rest after being moved and then asks a registered listener to
 * focus the camera. One accelerometer-backed instance is shared per process. onStart clears the
 * motion state and registers for sensor events, and onStop unregisters them. Each reading is
 * compared with the previous one to decide between moving and still. After a move, a single
 * onFocus call is made once the device has stayed still for more than DELAY_DURATION milliseconds.
 */
package org.dortefen.photolib.customCamera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public class SensorController implements SensorEventListener {

    /**
     * STATUS_NONE means there is no previous reading yet, so the next event only records a
     * baseline and is not compared with anything.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_STATIC = 1;
    private static final int STATUS_MOVE = 2;
    private static final int DELAY_DURATION = 500;

    private static volatile SensorController mController;

    private int mX, mY, mZ;
    private long lastStamp = 0;
    private Calendar mCalendar;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private CameraFocusListener mCameraFocusListener;

    private boolean isFocusing = false;
    private boolean canFocusIn = false;
    private int Status = STATUS_NONE;

    private SensorController(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. The context passed
     * on any later call is ignored.
     */
    public static SensorController getInstance(Context context) {
        if (mController == null) {
            synchronized (SensorController.class) {
                if (mController == null) {
                    mController = new SensorController(context);
                }
            }
        }
        return mController;
    }

    void onStart() {
        // Resetting before registering makes the first event after a restart act as a baseline, so
        // it is not compared with old values.
        resetParams();
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    void onStop() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent == null || sensorEvent.sensor == null) {
            return;
        }

        if (sensorEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        // Truncating to int drops sub-unit jitter; for example 9.7 becomes 9.
        int x = (int) sensorEvent.values[0];
        int y = (int) sensorEvent.values[1];
        int z = (int) sensorEvent.values[2];

        mCalendar = Calendar.getInstance();
        long stamp = mCalendar.getTimeInMillis();

        if (Status != STATUS_NONE) {
            int px = Math.abs(mX - x);
            int py = Math.abs(mY - y);
            int pz = Math.abs(mZ - z);
            // If the previous reading was (0,9,3) and the current one is (1,9,4), force is sqrt(2)
            // ≈ 1.41, which is above 1.4, so the device counts as moving. A change of 1 on a
            // single axis gives 1.0 and counts as still.
            double force = Math.sqrt(px * px + py * py + pz * pz);
            if (force > 1.4) {
                Status = STATUS_MOVE;
            } else {
                // The first still reading after a movement starts the stillness timer and arms a
                // single focus request.
                if (Status == STATUS_MOVE) {
                    lastStamp = stamp;
                    canFocusIn = true;
                }

                // Focus once the device has stayed still long enough after moving
                if (canFocusIn) {
                    // If movement stops at t=1000, a still reading at 1400 waits and one at 1600
                    // fires. Clearing canFocusIn means only one focus happens per movement.
                    long duration = stamp - lastStamp;
                    if (duration > DELAY_DURATION && !isFocusing) {
                        canFocusIn = false;
                        if (mCameraFocusListener != null) {
                            mCameraFocusListener.onFocus();
                        }
                    }
                }
                Status = STATUS_STATIC;
            }
        } else {
            lastStamp = stamp;
            Status = STATUS_STATIC;
        }
        mX = x;
        mY = y;
        mZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void resetParams() {
        Status = STATUS_NONE;
        canFocusIn = false;
        mX = 0;
        mY = 0;
        mZ = 0;
    }

    /**
     * The listener may be null; onSensorChanged checks it before calling.
     */
    void setCameraFocusListener(CameraFocusListener listener) {
        mCameraFocusListener = listener;
    }

    public interface CameraFocusListener {
        void onFocus();
    }
}
