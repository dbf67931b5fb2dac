/*
 * Keeps an ongoing step-count notification in step with the latest walk data. startPush is the
 * entry point: an empty count stops the service, an unchanged count is dropped while the service
 * runs, and any other count goes into an Intent with the distance text and a title, which starts
 * the service. The static running flag is set in onCreate and cleared in onDestroy, which lets
 * startPush tell whether the service is alive. onStartCommand passes the count, the distance text
 * and the service itself to StepReporter, which draws the notification.
 */
package com.io.stepcount.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.core.download.manager.ApkInstaller;
import app.core.walk.step.StepReporter;

public class WalkCountPushService extends Service {

    /**
     * Last count pushed; startPush compares against it so a repeated value does not restart the
     * service.
     */
    public static String stepCountText;
    /**
     * Filled from the app name on the first push and reused by every later push.
     */
    public static String notifyTitle;
    public static boolean running = false;

    public Context appContext;

    public static void startPush(Context context, String text, String title) {
        // An empty or null count leaves nothing to show, so a running service is stopped instead
        // of updated.
        if(TextUtils.isEmpty(text)) {
            if(running) {
                stopPush(context);
            }
            return;
        }

        if(running && text.equals(stepCountText)) {
            return;
        }
        stepCountText = text;
        if(TextUtils.isEmpty(notifyTitle)) {
            notifyTitle = ApkInstaller.getInstance().getAppName();
        }
        Intent intent = new Intent(context, WalkCountPushService.class);
        intent.putExtra("key_step_count", text);
        intent.putExtra("key_step_kilo", title);
        intent.putExtra("key_step_notity_title", notifyTitle);
        try {
            // From Android O on, a background start must use startForegroundService, which
            // requires the service to enter the foreground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void stopPush(Context context) {
        Intent intent = new Intent(context, WalkCountPushService.class);
        try {
            context.stopService(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart can deliver a null Intent; in that case no notification is drawn.
        if(appContext != null && intent != null) {
            String text = intent.getStringExtra("key_step_count");
            String km = intent.getStringExtra("key_step_kilo");
            String title = intent.getStringExtra("key_step_notity_title");
            StepReporter.getInstance().showNotification(appContext, text, km, WalkCountPushService.this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
