/*
 * Counts walking steps in a bound service and hands the count to a StepListener in batches.
 * onCreate reloads the saved day start and record time, then starts a background thread that picks
 * a source: the hardware step counter, else the step detector, else an AccelerometerCounter. Each
 * step event updates stepCount and calls notifyStepChanged, which on the fifth event passes
 * stepCount to the listener and clears the counters. The activity reads and resets stepCount
 * through the binder, and uses updateStepsFromSensor and setInitialized to align the count with
 * server figures.
 */
package com.io.stepcount.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import app.core.walk.step.AccelerometerCounter;
import app.core.walk.step.SensorStepListener;
import app.core.walk.step.StepListener;
import app.util.DimenUtils;
import app.util.SharedPrefs;

public class WalkCountService extends Service implements SensorEventListener {

    public WalkCountBinder binder = new WalkCountBinder();

    /**
     * Steps added by the most recent sensor event.
     */
    public int stepDelta = 0;
    /**
     * Steps not yet reported; each event adds to it, and resetCounters sets it back to 0.
     */
    public int stepCount = 0;
    /**
     * Steps since the start of the day: the raw counter value minus todayBeginCount.
     */
    public int todaySteps = 0;
    /**
     * Raw counter value at the start of the day, saved under "todayBeginCount" so it survives a
     * service restart.
     */
    public int todayBeginCount = 0;
    /**
     * Time of the last baseline, saved as "step_record_time"; its date decides whether the saved
     * values belong to today.
     */
    public long recordTime;
    public boolean initialized = false;  // 是否已初始化基础步数
    public int baseSensorValue = 0; // 初始化时的传感器步数基准
    public int lastCumulative = 0; // 上次已知累计(用于计算delta)
    public int reportCounter = 0; // 累积 sensor event 数，condition达到时上报

    public static int sensorType = -1; // 19: TYPE_STEP_COUNTER, 18: TYPE_STEP_DETECTOR, -1: 未知
    public SensorManager sensorManager;

    public StepListener stepListener;
    public AccelerometerCounter stepCounter;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recordTime = SharedPrefs.getInstance().getLong("step_record_time", 0L);
        todayBeginCount = SharedPrefs.getInstance().getInt("todayBeginCount", 0);
        // Values saved on an earlier day are stale, so the next sensor event has to take a fresh
        // baseline.
        if(!DimenUtils.formatDate(recordTime).equals(DimenUtils.formatDate(System.currentTimeMillis()))) {
            initialized = false;
            todaySteps = 0;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSensors();
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            if (stepCounter != null) {
                sensorManager.unregisterListener(stepCounter.getSensorListener());
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepListener(StepListener listener) {
        this.stepListener = listener;
    }

    public void resetCounters() {
        stepDelta = 0;
        stepCount = 0;
        reportCounter = 0;
        if (stepCounter != null) {
            stepCounter.start(0);
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void updateStepsFromSensor(int todayStepsSensor) {
        if (sensorType == 19) {
            // 本地当天步数多于服务端步数时，差值作为待上报步数
            if (todayStepsSensor == 0) {
                // A server count of 0 clears initialized, so the next sensor event takes a new
                // baseline.
                initialized = false;
            } else if (todaySteps > todayStepsSensor) {
                if (DimenUtils.formatDate(recordTime).equals(DimenUtils.formatDate(System.currentTimeMillis()))) {
                    // Example: local todaySteps of 1200 against a server value of 1000 leaves
                    // stepCount at 200 for the activity to report.
                    stepCount = todaySteps - todayStepsSensor;
                } else {
                    initialized = false;
                }
            }
        }
    }

    public final void initSensors() {
        if(sensorManager != null) {
            sensorManager = null;
        }
        sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
        // Step sensors exist only from KitKat on; older versions fall back to accelerometer
        // counting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerStepSensor();
        } else {
            startAccelerometerCounting();
        }
    }

    public final void notifyStepChanged() {

        // Every sensor event counts toward the batch of five, even one that adds no steps.
        reportCounter++;
        if (reportCounter >= 5) {
            // With no listener set, the counters are not reset, so stepCount keeps growing and is
            // delivered whole once a listener appears.
            if (stepListener != null) {
                stepListener.onStepCount(stepCount);
                resetCounters();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensorType == 19) {
            // 数据是累计的，需要减去开始计数时的值
            int sensorValue = (int) event.values[0];

            // 首次记录开始值
            if (!initialized) {
                // The first event after a start, or after initialized is cleared, becomes the
                // baseline, and no steps are counted from it.
                initialized = true;
                baseSensorValue = sensorValue;
                lastCumulative = 0;
                stepCount = 0;
                // 不是同一天或起始值大于当前传感器值时，重置起始值
                if (!DimenUtils.formatDate(recordTime).equals(DimenUtils.formatDate(System.currentTimeMillis()))
                        || todayBeginCount > baseSensorValue) {
                    // On a new day, or when the saved start is above the current raw value, the
                    // current raw value becomes the day's start.
                    todayBeginCount = sensorValue;
                    SharedPrefs.getInstance().putInt("todayBeginCount", todayBeginCount);
                }
                todaySteps = sensorValue - todayBeginCount;
                SharedPrefs.getInstance().putLong("step_record_time", System.currentTimeMillis());
                recordTime = System.currentTimeMillis();
            } else {
                // Example: with a baseline of 10000, lastCumulative at 0 and a raw value of 10003,
                // cumulative and delta are both 3 and stepCount rises by 3; with todayBeginCount
                // at 9500, todaySteps becomes 503.
                int cumulative = sensorValue - baseSensorValue;
                int delta = cumulative - lastCumulative;
                stepDelta = delta;
                todaySteps = sensorValue - todayBeginCount;

                stepCount += delta;
                lastCumulative = cumulative;
            }
        } else if (sensorType == 18){
            // Step detector 返回 1.0 表示一步
            float v = event.values[0];
            // A detector event is counted only when its value is exactly 1.0.
            if (v == 1.0f) {
                stepDelta = 1;
                stepCount += 1;
            }
        }
        notifyStepChanged();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void registerStepSensor() {
        // 首先尝试计步器类型，其次尝试步数检测器
        Sensor stepCount = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (stepCount != null) {
            // sensorType is static, so it holds the choice made by the last registration, and
            // updateStepsFromSensor acts only when it is 19.
            sensorType = 19;
            sensorManager.registerListener(this, stepCount, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (stepDetector != null) {
            sensorType = 18;
            sensorManager.registerListener(this, stepDetector, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            startAccelerometerCounting();
        }
    }

    public final void startAccelerometerCounting() {
        // Counting starts from the current stepCount, and each callback replaces stepCount with
        // the counter's total instead of adding to it.
        stepCounter = new AccelerometerCounter();
        stepCounter.start(stepCount);
        Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(stepCounter.getSensorListener(), accel, SensorManager.SENSOR_DELAY_UI);
        stepCounter.setStepListener(new SensorStepListener() {
            @Override
            public void onStepChanged(int count) {
                WalkCountService.this.stepCount = count;
                notifyStepChanged();
            }
        });
    }

    /**
     * Gives a client bound in the same process direct access to this service instance.
     */
    public class WalkCountBinder extends Binder {
        public WalkCountService getService() {
            return WalkCountService.this;
        }
    }
}
