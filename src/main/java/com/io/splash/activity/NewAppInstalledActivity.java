/*
 * Shows a dialog-style prompt to open a newer app once it is installed. The update info arrives as
 * a Serializable extra, set by startIntroActivity or replaced in onNewIntent. Every onResume calls
 * checkAndInit, which closes the prompt unless the target package is installed and differs from
 * this app. Otherwise it wires the close and launch buttons.
 */
package com.io.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.core.AppContext;
import app.route.ActivityLauncher;
import app.util.AppUtils;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.TopBaseActivity;
import com.io.splash.bean.UpdataApkInfo;
import android.view.ViewGroup;

/**
 * Description: 新版app已安装提示
 */
public class NewAppInstalledActivity extends TopBaseActivity {

    /**
     * Details of the target app. It is null when the extra is missing, which checkAndInit treats
     * as an error.
     */
    public UpdataApkInfo apkInfo;

    /**
     * Starts from the application context through ActivityLauncher, so callers need no activity of
     * their own.
     */
    public static void startIntroActivity(UpdataApkInfo apkInfo) {
        Intent intent = new Intent(AppContext.getApplication(), NewAppInstalledActivity.class);
        intent.putExtra("updata_info", apkInfo);
        ActivityLauncher.startActivity(intent);
    }

    public final void checkAndInit() {
        if (apkInfo == null) {
            ToastUtils.show("参数错误");
            finish();
            return;
        }
        // 包名为空、为本应用，或目标应用未安装时直接关闭
        boolean shouldFinish = true;
        // Example: a target package that is non-empty, not this app and installed sets
        // shouldFinish to false, so the dialog stays; every other case closes it.
        if (!TextUtils.isEmpty(apkInfo.getTo_package_name())
                && !apkInfo.getTo_package_name().equals(DimenUtils.getPackageName())) {
            shouldFinish = !AppUtils.isAppInstalled(AppContext.getApplication().getApplicationContext(),
                    apkInfo.getTo_package_name(), false);
        }
        if (shouldFinish) {
            finish();
            return;
        }
        initViews();
    }

    public final void initViews() {
        ImageView closeImg = findViewById(R.id.dialog_close);
        // When getCompel_update() returns 1 the close icon is hidden, so the only action left is
        // the launch button.
        closeImg.setVisibility(1 == apkInfo.getCompel_update() ? View.GONE : View.VISIBLE);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at click time because onNewIntent may have replaced apkInfo with
                // null.
                if (apkInfo != null
                        && !TextUtils.isEmpty(apkInfo.getTo_package_name())) {
                    AppUtils.launchApp(NewAppInstalledActivity.this, apkInfo.getTo_package_name(), true);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newapp_installed);
        apkInfo = (UpdataApkInfo) getIntent().getSerializableExtra("updata_info");
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window takes the full width and a
        // height that fits its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupWindow();
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after onNewIntent, so the new info is checked there by checkAndInit
        // without any extra call here.
        this.apkInfo = (UpdataApkInfo) intent.getSerializableExtra("updata_info");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 再次回到此界面，检测有包名是否跳转过去
        checkAndInit();
    }
}
