/*
 * Shows the user's joined tasks as tabs over a ViewPager, with one fragment per configured task
 * tag, and opens on the tab given by the "index" extra. While the activity is alive it observes
 * CacheManager, and a CPA message change from a CpaMessageNotifier makes the apps fragment reload.
 * Each resume also asks AppManager for the CPA message count.
 */
package com.io.cpa.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import app.manager.CacheManager;
import app.core.common.settings.SettingsManager;
import app.update.ConfigManager;
import app.notify.CpaMessageNotifier;

import com.adjust.prosperous.approximation.R;
import com.androidkun.xtablayout.XTabLayout;
import com.io.base.BaseActivity;
import com.io.cpa.ui.fragment.PartakeAppsFragment;
import com.io.cpa.ui.fragment.PartakeGamesFragment;
import com.io.cpa.ui.fragment.PartakeH5Fragment;
import com.io.index.adapter.AppFragmentPagerAdapter;
import com.io.splash.bean.PageBean;
import com.io.splash.manager.AppManager;
import com.io.view.widget.CustomTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 参与游戏列表
 */
public class CpaPartakeActivity extends BaseActivity implements Observer {

    /**
     * Set only when a tag with target id "102" is present. It stays null otherwise, which update
     * checks before refreshing.
     */
    public PartakeAppsFragment appsFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_partake);
        // This registration is balanced by deleteObserver in onDestroy; without that, the
        // observable would keep calling update on a destroyed activity.
        CacheManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CacheManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAppManager();
    }

    public final void refreshAppManager() {
        AppManager.getInstance().getCpaMsgNum();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        String index = getIntent().getStringExtra("index");
        if (TextUtils.isEmpty(index)) {
            // A missing or empty "index" falls back to "0", so the first tab is selected.
            index = "0";
        }

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<PageBean> pages = ConfigManager.getInstance().getMyTaskTags();
        // Tags whose target id is not "101", "102" or "103" are skipped, so titles and fragments
        // stay the same length and tab positions count only the kept tags. H5 fragments receive
        // the raw loop index: a "103" tag third in the list gets 2 even if an earlier tag was
        // skipped.
        for (int i = 0; i < pages.size(); i++) {
            PageBean bean = pages.get(i);
            if ("101".equals(bean.getTarget_id())) {
                titles.add(bean.getTitle());
                fragments.add(new PartakeGamesFragment());
            } else if ("102".equals(bean.getTarget_id())) {
                titles.add(bean.getTitle());
                appsFragment = new PartakeAppsFragment();
                fragments.add(appsFragment);
            } else if ("103".equals(bean.getTarget_id())) {
                titles.add(bean.getTitle());
                fragments.add(PartakeH5Fragment.newInstance(i));
            }
        }

        XTabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        AppFragmentPagerAdapter adapter = new AppFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so every fragment stays attached while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        //具体点击哪一个
        int cpaPosition = SettingsManager.getInstance().parseInt(index);
        viewPager.setCurrentItem(cpaPosition);

        final CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                CpaPartakeActivity.this.finish();
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a String tag from CpaMessageNotifier is handled, and the apps list reloads only for
        // "cmd_cpa_msg_change".
        if (o instanceof CpaMessageNotifier && arg != null && arg instanceof String) {
            String nofityTag = (String) arg;
            if (!"cmd_cpa_msg_num_change".equals(nofityTag) && "cmd_cpa_msg_change".equals(nofityTag)) {
                if (appsFragment != null) {
                    appsFragment.refreshData();
                }
            }
        }
    }
}
