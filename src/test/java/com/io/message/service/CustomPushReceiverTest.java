/*
 * Checks how a broadcast with the notice action and a jump_url extra is handled in two cases. The
 * cases are switched by faking the activity manager's task list. When a task rooted at
 * MainActivity is listed, the next started activity must be MessageActivity with both CLEAR_TOP
 * and NEW_TASK set. When no task is listed, it must be SplashActivity carrying the same jump_url,
 * so the link survives a cold start.
 */
package com.io.message.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.io.index.ui.MainActivity;
import com.io.message.activity.MessageActivity;
import com.io.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomPushReceiverTest {

    private static final String NOTICE = "com.lelezhuan.action.notice.main";

    /**
     * Puts one task whose base activity is MainActivity into the shadow ActivityManager's task
     * list, or empties the list. Code that reads the running tasks then sees the app as up or
     * down.
     */
    private static void setAppRunning(boolean running) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(running ? Collections.singletonList(task) : Collections.emptyList());
    }

    @Test
    public void aTappedNoticeOpensItsPageOrStartsTheAppCarryingIt() throws Exception {
        AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        // Drains the activities started while the app launched. The later getNextStartedActivity
        // calls then return only what the notices started, not a launch-time intent.
        while (shadowApp.getNextStartedActivity() != null) {
            continue;
        }

        setAppRunning(true);
        app.sendBroadcast(new Intent(NOTICE).putExtra("jump_url", "lezhuan://jump?type=52"));
        // Gives the receiver 300 ms on the test clock to handle the broadcast before the started
        // activities are read.
        AppHost.run(300);
        Intent open = shadowApp.getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && (open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        setAppRunning(false);
        app.sendBroadcast(new Intent(NOTICE).putExtra("jump_url", "lezhuan://jump?type=52"));
        AppHost.run(300);
        Intent launch = shadowApp.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("lezhuan://jump?type=52", launch.getStringExtra("jump_url"));
    }
}
