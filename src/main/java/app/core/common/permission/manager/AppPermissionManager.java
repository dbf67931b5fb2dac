/*
 * Registers a one-time activity lifecycle listener on the Application before it opens the settings
 * page. The first resume of any of the app's activities after that triggers a single
 * READ_PHONE_STATE check. The result is the permission state at that moment, whichever activity
 * resumed.
 */
package app.core.common.permission.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import app.core.common.permission.callback.PermissionResultCallback;

/**
 * Sends the user to this app's system settings page to grant the phone permission by hand, and
 * reports on the next return to the app whether it is granted now.
 */
public class AppPermissionManager {
    public static AppPermissionManager instance;

    public static synchronized AppPermissionManager getInstance() {
        if (instance == null) {
            instance = new AppPermissionManager();
        }
        return instance;
    }

    public void requestInSettings(final Context context, final PermissionResultCallback callback) {
        // The listener is registered on the Application so that it hears resumes of every activity
        // in the app.
        final Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Unregistered before anything else, so the check runs only once even if
                // activities keep resuming.
                application.unregisterActivityLifecycleCallbacks(this);
                if (callback != null) {
                    // The check uses the application context, so the answer does not depend on
                    // which activity resumed.
                    callback.onPermissionResult(ContextCompat.checkSelfPermission(application,
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The settings page is addressed by a package URI built from this app's package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
