/*
 * Builds a customer-service menu from the kefu_service entry of the app config. Its three actions
 * open the online-chat activity with the source extra passed on, open a service URL chosen by the
 * parsed type through AppManager, or open a chat link with the configured service id. The
 * description and the chat entry are filled only when the config provides them.
 */
package com.io.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.core.common.settings.SettingsManager;
import app.update.ConfigManager;

import com.adjust.prosperous.approximation.R;
import com.io.base.TopBaseActivity;
import com.io.base.bean.CustomerServerBean;
import com.io.splash.manager.AppManager;

/**
 * 客服导航 (route 51)：在线客服、常见问题、QQ客服。extras source (用户入口), type (问题分类)
 */
public class CustomerNavigationActivity extends TopBaseActivity implements View.OnClickListener {

    public String source;
    public int type;
    public CustomerServerBean service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_navigation);
        source = getIntent().getStringExtra("source");
        // type arrives as a string extra and is converted by SettingsManager.parseInt before it
        // picks the service URL.
        type = SettingsManager.getInstance().parseInt(getIntent().getStringExtra("type"));
        service = ConfigManager.getInstance().getAppConfig().getKefu_service();

        TextView descView = findViewById(R.id.customer_desc);
        TextView qqView = findViewById(R.id.btn_qq);
        if (service != null && !TextUtils.isEmpty(service.getService_desc())) {
            descView.setText(service.getService_desc());
        }
        // A GONE view receives no clicks, so the chat branch in onClick runs only when service and
        // its id are present.
        if (service == null || TextUtils.isEmpty(service.getService_id())) {
            qqView.setVisibility(View.GONE);
        } else {
            qqView.setText("QQ客服：" + service.getService_id());
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_online).setOnClickListener(this);
        findViewById(R.id.btn_question).setOnClickListener(this);
        qqView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_online) {
            Intent intent = new Intent(this, MeiQNavigationActivity.class);
            intent.putExtra("source", source);
            startActivity(intent);
        } else if (id == R.id.btn_question) {
            AppManager.getInstance().openCustomerService(this, type);
        } else if (id == R.id.btn_qq) {
            // service is non-null here, because the chat view is hidden otherwise.
            AppManager.getInstance().openQqChat(this, type, service.getService_id());
        } else if (id == R.id.btn_back) {
            finish();
        }
    }
}
