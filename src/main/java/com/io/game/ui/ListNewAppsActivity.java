/*
 * Hosts one ListNewAppsFragment in fragment_main. After recreation the fragment saved under
 * "NewAppsIntroFragment" is restored, otherwise a new one is made with newInstance(true, true);
 * each resume asks it to refresh its data.
 */
package com.io.game.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;

public class ListNewAppsActivity extends BaseActivity {

    public ListNewAppsFragment fragment;

    @Override
    public void initLayout() {
        super.initLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState != null) {
            fragment = (ListNewAppsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "NewAppsIntroFragment");
        } else {
            fragment = ListNewAppsFragment.newInstance(true, true);
        }
        // commitAllowingStateLoss lets the replace go through even after state was saved, at the
        // risk of that change being lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so data reloads each
        // time the screen returns.
        fragment.refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        getSupportFragmentManager().putFragment(outState, "NewAppsIntroFragment", fragment);
    }
}
