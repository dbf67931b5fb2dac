package app.core.walk.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

/**
 * Counts steps from the accelerometer on devices without a step sensor. The magnitude of the
 * acceleration is smoothed, and each peak followed by a valley deep enough counts as one step. A
 * step that comes after a pause is held until the next one confirms the walk, so a single jolt
 * does not count.
 */
public class AccelerometerCounter {
    /**
     * Least peak-to-valley drop of the smoothed magnitude, in m/s², that counts as a step.
     */
    private static final float MIN_AMPLITUDE = 1.2f;
    private static final long MIN_INTERVAL_MS = 250;
    private static final long MAX_INTERVAL_MS = 2000;
    private static final float SMOOTHING = 0.3f;

    private SensorStepListener stepListener;
    private int stepCount;

    private float smoothed;
    private boolean started;
    private boolean rising;
    private float peak;
    private long lastStepTime;
    private boolean pendingStep;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor == null || event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                long timeMs = event.timestamp > 0 ? event.timestamp / 1000000L : SystemClock.elapsedRealtime();
                onMagnitude((float) Math.sqrt(x * x + y * y + z * z), timeMs);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public AccelerometerCounter() {
    }

    /**
     * Counts on from initialCount; the detection state is kept, so a walk in progress goes on
     * counting.
     */
    public void start(int initialCount) {
        stepCount = initialCount;
    }

    public SensorEventListener getSensorListener() {
        return sensorListener;
    }

    public void setStepListener(SensorStepListener listener) {
        this.stepListener = listener;
    }

    private void onMagnitude(float magnitude, long timeMs) {
        if (!started) {
            started = true;
            smoothed = magnitude;
            peak = magnitude;
            return;
        }
        float previous = smoothed;
        smoothed = smoothed + SMOOTHING * (magnitude - smoothed);
        if (smoothed > previous) {
            if (!rising) {
                // Turned upwards: previous is the valley after the last peak.
                if (peak - previous >= MIN_AMPLITUDE) {
                    onStepDetected(timeMs);
                }
                rising = true;
            }
        } else if (smoothed < previous && rising) {
            peak = previous;
            rising = false;
        }
    }

    private void onStepDetected(long timeMs) {
        long interval = timeMs - lastStepTime;
        if (lastStepTime != 0 && interval < MIN_INTERVAL_MS) {
            return;
        }
        boolean walking = lastStepTime != 0 && interval <= MAX_INTERVAL_MS;
        lastStepTime = timeMs;
        if (!walking) {
            pendingStep = true;
            return;
        }
        if (pendingStep) {
            pendingStep = false;
            stepCount++;
        }
        stepCount++;
        if (stepListener != null) {
            stepListener.onStepChanged(stepCount);
        }
    }
}
