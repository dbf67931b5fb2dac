/*
 * Once registered with the application, this counts started activities and records when the app
 * last went fully to the background. On the next return it stores the time spent away in
 * foregroundDuration. It also keeps the resumed activity and the active one. When a screen other
 * than the splash or login screen resumes and the app manager holds a non-empty channel string,
 * that string is parsed into an intent, launched and then cleared, so each pending jump fires
 * once.
 */
package app.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.route.ActivityLauncher;

import com.io.splash.activity.SplashActivity;
import com.io.splash.manager.AppManager;
import com.io.user.ui.LoginActivity;

/**
 * Tracks the state of this app's Activities.
 **/
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    public static volatile ActivityLifecycleTracker instance;

    /**
     * Started minus stopped activities: going from 0 to 1 means returning to the foreground, and
     * reaching 0 means going to the background.
     */
    public int startedCount = 0;
    public long foregroundDuration;
    public long stoppedTime;
    public Activity topActivity, activeActivity, resumedActivity;

    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                }
            }
        }

        return instance;
    }

    public long getForegroundDuration() {
        return foregroundDuration;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Resets the singleton and timing state; startedCount and the top and resumed references keep
     * their values.
     */
    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(instance);
        instance = null;
        activeActivity = null;
        stoppedTime = 0L;
        foregroundDuration = 0L;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Each newly created activity resets the measured gap to zero.
        foregroundDuration = 0L;
    }

    public void setForeground(boolean isForeground) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
        // Only the first start after a full stop measures the gap, e.g. stopped at 10000 ms and
        // restarted at 13500 ms gives 3500. Before any stop, stoppedTime is 0, so nothing is
        // measured.
        if (1 == startedCount && stoppedTime > 0L) {
            foregroundDuration = System.currentTimeMillis() - stoppedTime;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setForeground(true);
        resumedActivity = activity;
        // resumedActivity is recorded even for null, but nothing else happens in that case.
        if (null == activity) {
            return;
        }
        setActiveActivity(activity);
        if (!(activity instanceof SplashActivity) && !(activity instanceof LoginActivity)) {
            // 跳转内部链接
            if (!TextUtils.isEmpty(AppManager.getInstance().getChannel())) {
                Intent intent = ActivityLauncher.buildIntentFromMap(
                        ActivityLauncher.parseUriParams(AppManager.getInstance().getChannel()), activity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Clearing the channel keeps the same jump from firing again when the launched
                // activity resumes.
                AppManager.getInstance().setChannel(null);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setForeground(false);
        // activeActivity is non-null only between resume and pause, while resumedActivity keeps
        // the last resumed one.
        setActiveActivity(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        if (0 == startedCount) {
            stoppedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Only callers set this; no lifecycle callback here updates it.
     */
    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    public void setActiveActivity(Activity activity) {
        activeActivity = activity;
    }
}
