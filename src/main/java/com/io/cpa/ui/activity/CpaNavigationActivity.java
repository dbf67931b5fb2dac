/*
 * Routes a CPA task launch to the screen that matches its type. The incoming intent's "cpa_type"
 * extra picks the target activity, and the same intent is retargeted and started. This activity
 * always finishes, showing an error toast instead of starting anything when the intent or the type
 * is missing or unknown.
 */
package com.io.cpa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.util.ToastUtils;

import com.io.base.TopBaseActivity;

/**
 * CPA任务导航页
 * 根据任务类型,决定是否要跳转到对应页面
 */
public class CpaNavigationActivity extends TopBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.show("无法打开落地页,未知的CPA_TYPE类型!");
            finish();
            return;
        }

        String cpaType = intent.getStringExtra("cpa_type");
        if (TextUtils.isEmpty(cpaType)) {
            ToastUtils.show("未知的CPA_TYPE!");
            finish();
            return;
        }

        if ("expire".equals(cpaType)) {
            // The caller's intent is retargeted rather than rebuilt, so every extra it carries
            // reaches the chosen activity.
            intent.setClass(getApplicationContext(), CpaRuntimeActivity.class);
        } else if ("answer_confirm".equals(cpaType)) {
            intent.setClass(getApplicationContext(), CpaScreenshotActivity.class);
        } else if ("answer_auto".equals(cpaType)) {
            intent.setClass(getApplicationContext(), CpaAnswerActivity.class);
        } else {
            ToastUtils.show("无法打开落地页,未知的CPA_TYPE类型!");
            finish();
            return;
        }
        startActivity(intent);
        finish();
    }

}
