/*
 * Forwards its launch intent to CpaNavigationActivity and then closes itself at once.
 */
package com.io.cpa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.io.base.TopBaseActivity;

/**
 * CPA任务详情(路由 type=18，旧入口)：带着同样的参数转交任务导航页，由任务类型决定打开的页面
 */
@Deprecated
public class CpaDetailsActivity extends TopBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying the incoming intent keeps every extra and flag, and only the target class
        // changes, so the navigation page receives the same parameters.
        Intent intent = new Intent(getIntent());
        intent.setClass(getApplicationContext(), CpaNavigationActivity.class);
        startActivity(intent);
        finish();
    }
}
