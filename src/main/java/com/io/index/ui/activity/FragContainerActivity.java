/*
 * Hosts one fragment picked from the intent extras "target_id" and "filter_type", with an optional
 * title bar on top. onCreate only inflates the layout. initViews sets the title text and makes a
 * title click close the screen. initData decides whether the title bar is shown and installs the
 * fragment. initData reads titleView, so initViews has to run first.
 */
package com.io.index.ui.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import app.core.index.manager.AppTabManager;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.view.widget.CustomTitleView;

import java.util.Arrays;
import java.util.List;

/**
 * 容器Activity
 */
public class FragContainerActivity extends BaseActivity {
    public CustomTitleView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag_container);

    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.title_view);
        // The title extra is optional; when it is null or empty the title the layout already has
        // stays.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }

        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String type = getIntent().getStringExtra("type");
        // Only these exact type strings hide the title bar; any other value, including a missing
        // extra (null), leaves it visible.
        List<String> types = Arrays.asList("3", "6", "19", "20", "26", "27");
        if (types.contains(type)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        //开始添加条目
        String targetId = getIntent().getStringExtra("target_id");
        String filterType = getIntent().getStringExtra("filter_type");
        AppTabManager tabManager = AppTabManager.getInstance();
        // A null fragment means the target id is not known: the user sees a toast and the screen
        // closes, and the return keeps null out of replaceFragment.
        Fragment fragment = tabManager.createFragment(targetId, filterType);
        if (fragment == null) {
            ToastUtils.show("未知的target_id！");
            finish();
            return;
        }
        replaceFragment(R.id.frame_layout, fragment);
        // The replace is only queued at this point, so the fragment is marked user-visible before
        // it is attached.
        fragment.setUserVisibleHint(true);
    }

    public void replaceFragment(@IdRes int resId, Fragment fragment) {
        // commitAllowingStateLoss does not throw if the state is already saved, but then the
        // replacement can be lost when the screen is restored.
        getSupportFragmentManager().beginTransaction().replace(resId, fragment).commitAllowingStateLoss();
    }

}
