package app.core.walk.step;

/**
 * Receives the running total of a software step counter after each detected step.
 */
public interface SensorStepListener {
    void onStepChanged(int totalCount);
}
