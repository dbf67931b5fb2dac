/*
 * Runs as a sticky bound service that hands its DownloadServiceBinder to clients and keeps one
 * ApkDownLoadReceiver registered while it lives. onCreate registers the receiver for package
 * added, removed and replaced events and for the custom install action; onDestroy unregisters it.
 * onUnbind drops the binder, so the next bind builds a new one.
 */
package com.io.download.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import app.core.download.binder.DownloadServiceBinder;
import app.core.download.callback.ApkDownloadHost;

public class ApkDownloadService extends Service implements ApkDownloadHost {
    public DownloadServiceBinder binder;
    public ApkDownLoadReceiver receiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (null == binder) {
            binder = new DownloadServiceBinder(this);
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter apkFilter = new IntentFilter();
        apkFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        apkFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        apkFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        apkFilter.addDataScheme("package");
        receiver = new ApkDownLoadReceiver();
        // The same receiver is registered twice; the single unregisterReceiver in onDestroy
        // removes both registrations.
        registerReceiver(receiver, apkFilter);
        // From API 33, RECEIVER_NOT_EXPORTED keeps other apps from sending the install action to
        // this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter("com.sampleapp.intent.action.install.apk"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("com.sampleapp.intent.action.install.apk"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        binder = null;
        return super.onUnbind(intent);
    }

}
