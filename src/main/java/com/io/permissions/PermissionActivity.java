/*
 * Asks for the runtime permissions passed in the intent's permissions extra. It then hands the
 * results, and each permission's rationale flag, to PermissionChecker and closes. It finishes at
 * once when no permissions are given or the device is below Android 6.0, where runtime requests do
 * not exist; in that case PermissionChecker gets no callback from here.
 */
package com.io.permissions;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import app.permission.PermissionChecker;

public class PermissionActivity extends Activity {
    /**
     * Request code passed to requestPermissions and forwarded to PermissionChecker with the
     * results.
     */
    public static final int REQUEST_CODE = 42;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The optional isFullScreen extra hides the status bar for this screen.
        if (getIntent().getBooleanExtra("isFullScreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One rationale flag per permission, in the same order as the permissions array.
        boolean[] shouldShows = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            shouldShows[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }
        PermissionChecker.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults, shouldShows);
        // Finishes after the result is handed on, so each launch handles a single request.
        finish();
    }
}
