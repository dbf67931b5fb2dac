/*
 * Acts as a short-lived hop into the customer-service chat. It shows a progress dialog and asks
 * UserManager for client information. It then adds a label for where the user came from and starts
 * the chat screen built by IntentBuilder. The activity finishes itself on both success and error,
 * so it never stays in the back stack.
 */
package com.io.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.callback.ResultCallback;
import app.core.user.manager.UserManager;
import app.util.ToastUtils;
import chat.IntentBuilder;

import com.io.base.TopBaseActivity;

import java.util.HashMap;

/**
 * Description: 美洽专用跳板界面
 */
public class MeiQNavigationActivity extends TopBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgressDialog("正在建立客服连接...");
        UserManager.getInstance().requestCustomerServiceInfo(new ResultCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                closeProgressDialog();
                ToastUtils.showLong(errorMsg + ",请重试！");
                finish();
            }

            @Override
            public void onSuccess(Object jsonObject) {
                // The request is asynchronous; if the user has already left, no chat screen is
                // started.
                if (isFinishing()) {
                    return;
                }
                closeProgressDialog();
                // Unchecked cast of the callback's result. When it is null, no label is added and
                // the builder gets null client info.
                HashMap<String, String> param = (HashMap<String, String>) jsonObject;
                if (param != null) {
                    // The key is a fixed label string; its value comes from the "source" extra
                    // passed by the caller.
                    param.put("用户入口", mapSourceToLabel(getIntent().getStringExtra("source")));
                }
                IntentBuilder builder = new IntentBuilder(MeiQNavigationActivity.this);
                builder.setUserId(UserManager.getInstance().getUserId());
                builder.setClientInfo(param);
                Intent intent = builder.build();
                startActivity(intent);

                finish();
            }
        });
    }

    /**
     * Maps the numeric source code from the intent to a readable label. Null, empty and unlisted
     * codes, such as "13", which has no case, fall through to the default label; for example "4"
     * gives 新闻赚.
     */
    public final String mapSourceToLabel(String source) {
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "0":
                    return "版本更新";
                case "1":
                    return "签到";
                case "2":
                    return "新游快赚";
                case "3":
                    return "周榜\\下偶游戏";
                case "4":
                    return "新闻赚";
                case "5":
                    return "账号问题\\首页";
                case "6":
                    return "新人专享";
                case "7":
                    return "CPA应用详情";
                case "8":
                    return "CPL应用详情";
                case "9":
                    return "快速赚";
                case "10":
                    return "掌上兼职";
                case "11":
                    return "刮刮卡";
                case "12":
                    return "首页";
                case "14":
                    return "个人中心";
                case "15":
                    return "点我赚";
                case "16":
                    return "邀请赚";
            }
        }
        return "站内信中心";
    }
}
