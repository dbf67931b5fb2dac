/*
 * Handles a broadcast with one fixed action that carries a "jump_url" extra. The value "update"
 * with progress 100 starts installing a downloaded update. Any other URL is opened inside the app.
 * If a task of this app is running, an intent is built from the URL's parameters; otherwise the
 * launcher activity starts with the URL attached. Both routes record the URL as the channel before
 * starting the activity.
 */
package com.io.message.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.route.ActivityLauncher;
import app.update.UpdateManager;

import com.io.splash.manager.AppManager;

import java.util.HashMap;
import java.util.List;

public class CustomPushReceiver extends BroadcastReceiver {

    /**
     * Scans up to 1000 running tasks for one whose base activity belongs to the given package. On
     * newer Android versions getRunningTasks reports only the caller's own tasks, which still
     * covers this check of the app's own package.
     */
    public final boolean isPackageRunning(Context context, String packageN) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1000);
        if (taskList.size() <= 0) return false;
        for (ActivityManager.RunningTaskInfo info : taskList) {
            if (info.baseActivity.getPackageName().equals(packageN)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lelezhuan.action.notice.main".equals(intent.getAction())) {
            String jumpUrl = intent.getStringExtra("jump_url");
            if (!TextUtils.isEmpty(jumpUrl)) {
                if ("update".equals(jumpUrl)) {
                    // Progress defaults to 0 when the extra is absent, so the install starts only
                    // when the extra is exactly 100; every other value is ignored.
                    int progress = intent.getIntExtra("progress", 0);
                    if (progress == 100) {
                        UpdateManager.getInstance().install(context);
                    }
                } else {
                    if (isPackageRunning(context, context.getPackageName())) {
                        Intent intents = null;
                        HashMap params = ActivityLauncher.parseUriParams(jumpUrl);
                        // A URL whose host is "navigation" gets an extra "intent"="navigation"
                        // entry added to its parsed parameters before the intent is built.
                        if ("navigation".equals(Uri.parse(jumpUrl).getHost())) {
                            params.put("intent", "navigation");
                        }
                        intents = ActivityLauncher.buildIntentFromMap(params, context);
                        // NEW_TASK is needed because a receiver's context has no activity task.
                        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target
                        // activity instead of stacking a new copy.
                        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        AppManager.getInstance().setChannel(jumpUrl);
                        context.startActivity(intents);
                    } else {
                        // The app is not running, so its normal launch activity is started.
                        // jump_url is passed along as an extra rather than resolved here.
                        Intent newIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        newIntent.putExtra("jump_url", jumpUrl);
                        AppManager.getInstance().setChannel(jumpUrl);
                        context.startActivity(newIntent);
                    }
                }
            }
        }
    }
}
