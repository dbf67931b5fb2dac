/*
 * Shows a titled page holding one TaskAppsFragment. initViews sets the title from the intent or a
 * default and attaches the fragment synchronously. The first onStart that finds the fragment's
 * view marks it visible.
 */
package com.io.cpa.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.cpa.ui.fragment.TaskAppsFragment;
import com.io.view.widget.CustomTitleView;

/**
 * CPA任务列表(路由 type=34，参数 title、show_index)
 */
public class CpaTaskListActivity extends BaseActivity {
    public TaskAppsFragment fragment;
    public boolean loaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpa_task_list);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the built-in default text.
        titleView.setTitle(TextUtils.isEmpty(title) ? "应用任务" : title);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        // Index 0 and the show_index extra, which may be null, go to the factory; commitNow
        // attaches the fragment at once instead of queueing, so the view check in onStart can
        // succeed.
        fragment = TaskAppsFragment.newInstance(0, getIntent().getStringExtra("show_index"), null);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs only once: loaded becomes true the first time the fragment has a view, and
        // setUserVisibleHint(true) marks it visible. Later onStart calls skip this step, so
        // returning to the page does not repeat it.
        if (!loaded && fragment != null && fragment.getView() != null) {
            loaded = true;
            fragment.setUserVisibleHint(true);
        }
    }
}
