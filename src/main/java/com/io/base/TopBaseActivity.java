/*
 * Each instance is registered in ActivityStack on create, and removed on destroy after its
 * progress dialog is closed. A single ProgressDialog is made on demand and discarded when closed,
 * so each show after a close builds a new one. Full-screen mode lays content under a transparent
 * status bar. setupWindow turns the window into a centred dialog with the content behind dimmed.
 */
package com.io.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.dialog4.ProgressDialog;
import app.manager.ActivityStack;
import app.util.StatusBarUtils;

/**
 * Activity base: keeps the activity stack, shows a progress dialog, and sets up the window
 * (full screen, status bar mode, dialog-like window).
 */
public class TopBaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private boolean fullScreen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        // Applies the mode again if the flag was already true when the activity is created.
        if (fullScreen) {
            applyFullScreen();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed while the activity is still alive, before it leaves the stack.
        closeProgressDialog();
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen && getWindow() != null) {
            applyFullScreen();
        }
    }

    private void applyFullScreen() {
        Window window = getWindow();
        // These layout flags let content draw behind the status bar, and LAYOUT_STABLE keeps
        // insets constant as the system bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Status bar colouring exists only from API 21; older devices get just the layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void setStatusBarMode(int mode) {
        // Any non-zero mode selects light mode.
        StatusBarUtils.setLightMode(mode != 0, this);
    }

    public void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims whatever lies behind the window to half.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Set on every call, so the latest caller decides whether the back key dismisses the
        // dialog.
        progressDialog.backKeyEnabled = cancelable;
        progressDialog.setMessage(msg);
        // Repeated calls while the dialog is showing only update its message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
