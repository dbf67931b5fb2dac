package app.core.walk.step;

/**
 * Receives the steps the walk service has counted since it last reported.
 */
public interface StepListener {
    void onStepCount(int currentSteps);
}
