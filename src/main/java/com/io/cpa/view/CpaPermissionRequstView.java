/*
 * Shows a white panel that lists the permissions a task needs, with a full-width button to
 * continue. setRequiredPermissions rebuilds one tappable row per code. Tapping a row calls
 * request, which asks for phone state at runtime for "1" and opens the usage access settings
 * screen for any other code. The continue button rechecks every code through isGranted and calls
 * the callback only when all pass; otherwise it shows a toast. The result of the runtime request
 * is not handled here, so the user taps continue again afterward.
 */
package com.io.cpa.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.io.util.ScreenUtils;

import app.core.common.settings.SettingsManager;
import app.core.download.manager.ApkInstaller;
import app.util.ToastUtils;

/**
 * 任务所需权限面板："1" 电话权限，"2" 应用使用情况权限(统计试玩时长)。全部开启后继续任务。
 */
public class CpaPermissionRequstView extends LinearLayout {
    /**
     * Stays null until a caller sets it; until then, the continue button only runs the grant
     * check.
     */
    public PermissionRequestCallback callback;
    public final LinearLayout rows;
    /**
     * Starts empty, so isGranted returns true before any codes are set.
     */
    public String[] permissions = new String[0];

    public interface PermissionRequestCallback {
        void onRequest();
    }

    public CpaPermissionRequstView(Context context) {
        this(context, null);
    }

    public CpaPermissionRequstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        int padding = ScreenUtils.dp2px(16);
        setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("完成此任务需要开启以下权限");
        title.setTextSize(15);
        title.setTextColor(0xFF333333);
        addView(title);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        TextView next = new TextView(context);
        next.setText("已开启，继续任务");
        next.setGravity(Gravity.CENTER);
        next.setTextColor(0xFFFFFFFF);
        next.setBackgroundColor(0xFFFA7F4C);
        next.setPadding(0, padding / 2, 0, padding / 2);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on every click rather than being cached, because the user grants
                // these permissions outside this view.
                if (!isGranted()) {
                    ToastUtils.show("请先开启所需权限");
                } else if (callback != null) {
                    callback.onRequest();
                }
            }
        });
        addView(next, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPermissionRequstCallBack(PermissionRequestCallback callback) {
        this.callback = callback;
    }

    public void setRequiredPermissions(String... permissions) {
        this.permissions = permissions;
        // Clearing first makes repeated calls replace the rows rather than append to them.
        rows.removeAllViews();
        for (final String permission : permissions) {
            TextView row = new TextView(getContext());
            int padding = ScreenUtils.dp2px(10);
            row.setPadding(0, padding, 0, padding);
            row.setTextColor(0xFF666666);
            // Any code other than "1", not only "2", gets the usage access text.
            row.setText("1".equals(permission) ? "电话权限：识别设备，绑定任务  去开启 >" : "使用情况访问权限：统计试玩时长  去开启 >");
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    request(permission);
                }
            });
            rows.addView(row);
        }
    }

    public void request(String permission) {
        Context context = getContext();
        if ("1".equals(permission)) {
            if (context instanceof Activity) {
                // Only an Activity can show the runtime dialog, so from any other context the tap
                // does nothing. Request code 100 is delivered to the host Activity.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // NEW_TASK lets the settings screen start even when this view's context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Codes other than "1" and "2" are not checked and pass. An empty array yields true.
     */
    public boolean isGranted() {
        for (String permission : permissions) {
            if ("1".equals(permission) && !ApkInstaller.getInstance().hasPhonePermission(getContext())) {
                return false;
            }
            if ("2".equals(permission) && !SettingsManager.getInstance().hasFramePermission(getContext())) {
                return false;
            }
        }
        return true;
    }
}
