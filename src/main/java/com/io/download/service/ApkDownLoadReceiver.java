/*
 * Handles two kinds of broadcasts for downloaded apps. A custom install action carries
 * package_name and file_path extras: the file is installed when the path names a regular file that
 * ApkInstaller's check scores above zero, and in every other case the download task for that
 * package is removed. Package added and replaced events take the package name from the data URI
 * and remove its task; added also passes the name to DownloadManager's setPendingUrl.
 */
package com.io.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.countdown.DownloadManager;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadTaskManager;

import java.io.File;

public class ApkDownLoadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (action.equals("com.sampleapp.intent.action.install.apk")) {
                String packageName = intent.getStringExtra("package_name");
                String apkSavePath = intent.getStringExtra("file_path");
                if (!TextUtils.isEmpty(apkSavePath)) {
                    File file = new File(apkSavePath);
                    // A check result of zero or below counts as a bad file, the same as a missing
                    // one.
                    if (file.isFile() && ApkInstaller.getInstance().checkApkFile(context.getApplicationContext(), file) > 0) {
                        ApkInstaller.getInstance().install(context, file);
                    } else {
                        DownloadTaskManager.getInstance().removeTask(packageName);
                    }
                } else {
                    DownloadTaskManager.getInstance().removeTask(packageName);
                }
            } else if (intent.getData() != null && !TextUtils.isEmpty(intent.getData().getSchemeSpecificPart())) {
                if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    DownloadManager.getInstance().setPendingUrl(packageName);
                    DownloadTaskManager.getInstance().removeTask(packageName);
                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    intent.getData().getSchemeSpecificPart();
                } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    DownloadTaskManager.getInstance().removeTask(packageName);
                }
            }
        }
    }
}
